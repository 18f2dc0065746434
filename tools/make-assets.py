#!/usr/bin/env python3
"""Writes the placeholder assets under src/main/assets/ (all but data/level/ and the shaders).

Usage: python3 tools/make-assets.py REGION_SIZES_TSV REGION_CUTS_TSV
Needs only the Python standard library, sox (with mp3 and vorbis support) and the DejaVu font.
Each atlas region is one solid shape in its own colour; each cut of a region (button states,
animation strips) gets its own shade, and the frames inside a strip differ too. Buttons that draw
no word or icon of their own get a short word (LABELS) in a built-in 3x5 pixel font.
"""
import colorsys, os, shutil, struct, subprocess, sys, tempfile, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"


class Canvas:
    def __init__(self, w, h, rgba=(0, 0, 0, 0)):
        self.w, self.h = w, h
        self.px = bytearray(bytes(rgba) * (w * h))

    def span(self, y, x0, x1, rgba):
        x0, x1 = max(0, x0), min(self.w, x1)
        if 0 <= y < self.h and x0 < x1:
            self.px[(y * self.w + x0) * 4:(y * self.w + x1) * 4] = bytes(rgba) * (x1 - x0)

    def shape(self, kind, x, y, w, h, rgba):
        """A filled rect, ellipse or diamond inside the box (x, y, w, h)."""
        for r in range(h):
            dy = abs((r + 0.5) - h / 2) / (h / 2)
            half = {"rect": 1.0, "ellipse": max(0.0, 1 - dy * dy) ** 0.5, "diamond": 1 - dy}[kind]
            pad = int(round(w / 2 * (1 - half)))
            self.span(y + r, x + pad, x + w - pad, rgba)

    def frame(self, x, y, w, h, rgba):
        """A 1-px outline of the box."""
        self.span(y, x, x + w, rgba)
        self.span(y + h - 1, x, x + w, rgba)
        for r in range(y, y + h):
            self.span(r, x, x + 1, rgba)
            self.span(r, x + w - 1, x + w, rgba)

    def label(self, text, x, y, w, h, rgba=(255, 255, 255, 255)):
        """Text in the 3x5 pixel font, centred in the box, scaled up as far as it fits."""
        tw, s = 4 * len(text) - 1, 1
        while (s + 1) * tw <= w - 4 and (s + 1) * 5 <= h - 4:
            s += 1
        x, y = x + (w - s * tw) // 2, y + (h - s * 5) // 2
        for i, ch in enumerate(text):
            for r, bits in enumerate(GLYPHS[ch]):
                for b in range(3):
                    if int(bits) & (4 >> b):
                        for dy in range(s):
                            self.span(y + s * r + dy, x + s * (4 * i + b), x + s * (4 * i + b + 1), rgba)

    def paste(self, other, x, y):
        for r in range(other.h):
            self.px[((y + r) * self.w + x) * 4:((y + r) * self.w + x + other.w) * 4] = \
                other.px[r * other.w * 4:(r + 1) * other.w * 4]

    def save(self, path, alpha=True):
        os.makedirs(os.path.dirname(path), exist_ok=True)
        rows = []
        for r in range(self.h):
            line = self.px[r * self.w * 4:(r + 1) * self.w * 4]
            if not alpha:
                del line[3::4]
            rows.append(b"\0" + bytes(line))
        def chunk(tag, data):
            return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data))
        head = struct.pack(">IIBBBBB", self.w, self.h, 8, 6 if alpha else 2, 0, 0, 0)
        with open(path, "wb") as f:
            f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", head)
                    + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


def hsl(h, s, l, a=255):
    r, g, b = colorsys.hls_to_rgb(h % 1.0, min(0.95, max(0.05, l)), s)
    return (int(r * 255), int(g * 255), int(b * 255), a)


# 3x5 pixel font: one octal digit per row, 4 = left column; only the characters the labels use
GLYPHS = {" ": "00000", "+": "02720", "-": "00700", "<": "12421", ">": "42124", "X": "55255", "|": "55555",
          "A": "25755", "C": "34443", "E": "74647", "G": "34553", "I": "72227", "K": "56465",
          "L": "44447", "N": "65555", "R": "65655", "S": "34216", "T": "72222"}


# --- atlas regions -------------------------------------------------------------------------------

SHAPES = {"units": "ellipse", "entities": "ellipse", "particles": "ellipse", "projectiles": "diamond",
          "items": "diamond", "items-dynamic": "diamond", "items-resource": "diamond", "icons": "diamond",
          "debris": "rect", "gui": "rect", "buttons": "rect"}
LIGHT = {"gui": 0.22, "buttons": 0.3}
CUT_SHADE = [0.0, 0.14, -0.08, 0.22, 0.07, -0.04]
# a word for buttons that draw no text or icon of their own: (region, cut x, cut y) -> text;
# a region without cuts is labelled at (0, 0)
LABELS = {("buttons/buttons-square", x, y): t for x in (0, 17)
          for y, t in ((19, "+"), (36, "-"), (53, "X"))}
LABELS.update({("buttons/buttons-arrows", x, y): "<" if y else ">" for x in (0, 17) for y in (0, 33, 34)})
LABELS.update({("gui/gui-menu-button", 216, 0): "LIKE", ("gui/gui-menu-button", 216, 30): "LIKE"})
LABELS.update({("gui/gui-" + n, 0, 0): t for n, t in (
    ("button-pause", "|"), ("button-character", "C"), ("button-backpack", "I"), ("button-portal", "T"),
    ("icon-unified-spells", "S"), ("table-letter", "G"), ("icon-social", "A"), ("icon-recipes", "R"),
    ("button-crafting", "C"), ("icon-quick-access", "+"))})


def atlas_of(name):
    kind = name.split("/")[0]
    if kind == "equipments":
        return "hero-equip-textures"
    return "gui-textures" if kind in ("gui", "buttons", "icons") else "normal-textures"


def frames(x, y, w, h):
    """Frame boxes of an animation strip as the code cuts them (Animation.cutRow/cut*way):
    a row of (h+1)-pitched frames, or 4/3 direction rows of square cells; else the whole cut."""
    if w % (h + 1) == 0 and w > h + 1:
        p = h + 1
        return [(x + f * p, y, p - 1, h, f, 0) for f in range(w // p)]
    for rows in (4, 3):
        p = h // rows
        if h % rows == 0 and p > 4 and w % p == 0:
            return [(x + f * p, y + d * p, p - 1, p - 1, f, d) for d in range(rows) for f in range(w // p)]
    return [(x, y, w, h, 0, 0)]


def equip_piece(name, x, y, s):
    """Where an equipment sheet draws on each 17-px hero cell, so the hero stays visible."""
    if "hat" in name:
        return x + s // 4, y, s // 2, s // 4
    if "belt" in name:
        return x + s // 4, y + s * 9 // 16, s // 2, max(2, s // 8)
    if "staff" in name:
        return x + s - 3, y + 1, 2, s - 1
    return x + s // 4, y + s // 2, s // 2, s // 2 - 1


def draw_region(name, w, h, cuts, hue):
    kind = name.split("/")[0]
    if name in ("solid-black", "solid-white"):
        return Canvas(w, h, (0, 0, 0, 255) if name == "solid-black" else (255, 255, 255, 255))
    c = Canvas(w, h)
    if name == "to-do":
        c.shape("rect", 0, 0, w, h, (255, 0, 255, 255))
        c.frame(0, 0, w, h, (0, 0, 0, 255))
        return c
    light = LIGHT.get(kind, 0.55)
    if kind == "equipments":  # drawn over the hero sheet's 17-px cells (Hero.java)
        for cy in range(0, h - 15, 17):
            for cx in range(0, w - 15, 17):
                c.shape("rect", *equip_piece(name, cx, cy, 16), hsl(hue, 0.7, light + 0.04 * (cx // 17 % 3)))
        return c
    shape = SHAPES.get(kind, "ellipse")
    boxed = kind in ("gui", "buttons")
    if boxed:
        c.shape("rect", 0, 0, w, h, hsl(hue, 0.45, light))
        c.frame(0, 0, w, h, hsl(hue, 0.45, light + 0.25))
        if not cuts and (name, 0, 0) in LABELS:
            c.label(LABELS[name, 0, 0], 0, 0, w, h)
    if not cuts:
        cuts = [] if boxed else [(0, 0, w, h)]
    for k, (x, y, cw, ch) in enumerate(sorted(cuts, key=lambda t: (-t[2] * t[3], t[1], t[0]))):
        ch_hue, ch_light = hue + 0.09 * k, light + CUT_SHADE[k % len(CUT_SHADE)]
        if boxed:  # dark enough for the white text drawn on panels and buttons
            ch_light = min(ch_light, 0.42)
            c.shape("rect", x, y, cw, ch, hsl(ch_hue, 0.5, ch_light))
            c.frame(x, y, cw, ch, hsl(ch_hue, 0.5, ch_light + 0.25))
            if (name, x, y) in LABELS:  # drawn per cut, so a cut drawn over it covers it
                c.label(LABELS[name, x, y], x, y, cw, ch)
            continue
        for fx, fy, fw, fh, f, d in frames(x, y, cw, ch):
            inset = f % 2
            c.shape(shape, fx + inset, fy + inset, fw - 2 * inset, fh - 2 * inset,
                    hsl(ch_hue + 0.04 * d, 0.7, ch_light + 0.08 * (f % 3) - 0.06))
    return c


def pack(regions):
    """Shelf packing on one page, 2 px apart, never rotated; returns (W, H, {name: (x, y)})."""
    order = sorted(regions, key=lambda n: (-regions[n].h, -regions[n].w, n))
    width = 1024 if max(c.w for c in regions.values()) <= 1024 else 2048
    x = y = shelf = 0
    at = {}
    for n in order:
        c = regions[n]
        if x + c.w > width:
            x, y, shelf = 0, y + shelf + 2, 0
        at[n] = (x, y)
        x, shelf = x + c.w + 2, max(shelf, c.h)
    height = 1
    while height < y + shelf:
        height *= 2
    return width, height, at


def write_atlases(sizes_tsv, cuts_tsv):
    sizes, cuts = {}, {}
    for line in open(sizes_tsv):
        n, w, h = line.split()
        sizes[n] = (int(w), int(h))
    for line in open(cuts_tsv):
        n, *box = line.split()
        cuts.setdefault(n, []).append(tuple(map(int, box)))
    atlases = {}
    for i, n in enumerate(sorted(sizes)):
        img = draw_region(n, *sizes[n], cuts.get(n, []), i * 0.618034)
        atlases.setdefault(atlas_of(n), {})[n] = img
    for name in ("normal-textures", "hero-equip-textures", "gui-textures"):
        regions = atlases[name]
        w, h, at = pack(regions)
        page = Canvas(w, h)
        text = ["", name + ".png", "size:%d,%d" % (w, h), "format:RGBA8888", "filter:Nearest,Nearest"]
        for n in sorted(regions):  # unrotated, unstripped: bounds alone (libGDX 1.10 atlas format)
            c = regions[n]
            page.paste(c, *at[n])
            text += [n, "bounds:%d,%d,%d,%d" % (at[n] + (c.w, c.h))]
        page.save(os.path.join(OUT, "data/drawable/packed", name + ".png"))
        with open(os.path.join(OUT, "data/drawable/packed", name + ".atlas"), "w") as f:
            f.write("\n".join(text) + "\n")


# --- loose textures and level tiles --------------------------------------------------------------

def write_textures():
    d = os.path.join(OUT, "data/drawable/textures")
    for name, hue in (("chain-lightning", 0.58), ("chain-heal", 0.33)):
        c = Canvas(32, 48)
        for s in range(3):  # three 32x16 strips (Particle*Ray), told apart by shade and width
            c.shape("rect", 0, s * 16 + 6 - s, 32, 4 + 2 * s, hsl(hue, 0.9, 0.6 + 0.1 * s))
        c.save(os.path.join(d, name + ".png"))
    for name, (w, h, shape, hue, light) in {
            "gplus-signin-up": (64, 16, "rect", 0.0, 0.45), "gplus-signin-down": (64, 16, "rect", 0.0, 0.3),
            "games-achievements": (64, 64, "diamond", 0.3, 0.45),
            "games-leaderboards": (64, 64, "ellipse", 0.6, 0.45)}.items():
        c = Canvas(w, h)
        c.shape(shape, 0, 0, w, h, hsl(hue, 0.7, light))
        if name.startswith("gplus-signin"):
            c.label("SIGN IN", 0, 0, w, h)
        c.save(os.path.join(d, "gui", name + ".png"))


# file -> (cells, hue, lightness); two cells where a pack takes tile 1 (stairs, door side)
TILES = {
    "door-normal": (2, 0.08, 0.35), "door-picklock": (2, 0.6, 0.4), "door-key": (2, 0.13, 0.5),
    "default-wall": (1, 0.1, 0.4), "default-floor": (1, 0.1, 0.22),
    "base-wall": (1, 0.07, 0.42), "base-floor": (2, 0.07, 0.24),
    "base-special-wall-top": (1, 0.95, 0.4), "base-special-wall-side": (1, 0.95, 0.32),
    "devel-wall": (1, 0.5, 0.4), "devel-floor": (2, 0.5, 0.22),
    "devel-special-floor": (1, 0.45, 0.3), "devel-special-wall": (1, 0.45, 0.45),
    "part2-wall": (2, 0.3, 0.38), "part2-floor": (1, 0.3, 0.2),
    "part3-wall": (1, 0.15, 0.4), "part3-floor": (2, 0.15, 0.22),
    "part3-specialfloor": (1, 0.2, 0.3), "part3-specialwall": (1, 0.2, 0.45),
    "part4-wall": (1, 0.75, 0.4), "part4-floor": (2, 0.75, 0.22), "part4-special-floor": (1, 0.8, 0.3),
    "universal-wall": (1, 0.0, 0.38), "universal-floor": (2, 0.0, 0.2), "universal-wall-top": (1, 0.0, 0.5),
    "part5-specialfloor": (1, 0.55, 0.3), "part5-specialwall": (1, 0.55, 0.45),
    "part6-wall": (1, 0.65, 0.38), "part6-wall-top": (1, 0.65, 0.5), "part6-floor": (2, 0.65, 0.2),
    "part7-special-floor": (1, 0.9, 0.3), "part7-special-wall": (1, 0.9, 0.45),
    "part8-wall": (1, 0.4, 0.38), "part8-floor": (2, 0.4, 0.2), "part8-wall-top": (1, 0.4, 0.5),
}


def write_tiles():
    d = os.path.join(OUT, "data/drawable/tiles")
    for name, (cells, hue, light) in TILES.items():
        c = Canvas(16 * cells, 16)
        for i in range(cells):  # the second cell (stairs, door side) is lighter
            c.shape("rect", 16 * i, 0, 16, 16, hsl(hue, 0.35, light + 0.12 * i))
            c.frame(16 * i, 0, 16, 16, hsl(hue, 0.35, light - 0.1 + 0.12 * i))
        c.save(os.path.join(d, name + ".png"), alpha=False)
    c = Canvas(16 * 4 + 2 * 3, 16)  # PartyTexturePack: 16x16 cells 2 px apart
    for i in range(4):
        c.shape("rect", 18 * i, 0, 16, 16, hsl(0.25 * i + 0.1, 0.8, 0.4))
    c.save(os.path.join(d, "party-level.png"), alpha=False)


# --- sounds and font -----------------------------------------------------------------------------

SOUNDS = """arena-begin arena-spawn arrow-2 arrow-hit bones boss-golem-death bow brain-destroy cast-start
click death-mummy death-mummy-boss debris-smash door eat equip explosion goblin-death goblin-sword
golem-destroy idlegame item-inventory level-up minigolem-attack potion projectile-spell-release roar
rock-destroy spell spell-arcane spell-chain-lightning spell-fire spell-heal spell-ice
spell-quick-hands spell-teleport spell-whoosh spinning-wheel-tick splash stomp sword throw transmute
troll-attack vampire-attack""".split()


def sox(*args):
    subprocess.run(["sox", *map(str, args)], check=True)


def write_sounds():
    os.makedirs(os.path.join(OUT, "data/sound"), exist_ok=True)
    waves = ["sine", "square", "triangle"]
    for i, name in enumerate(SOUNDS):  # a distinct pitch per sound: semitones up from A3
        freq = round(220 * 2 ** (i / 12.0), 1)
        sox("-n", "-r", 44100, "-c", 1, os.path.join(OUT, "data/sound", name + ".mp3"),
            "synth", 0.15, waves[i % 3], freq, "fade", 0.01, 0.15, 0.05, "vol", 0.5)
    tmp = tempfile.mkdtemp()
    for name, notes in (("game-menu", (262, 330, 392, 330)), ("game-theme", (220, 262, 330, 262))):
        parts = []
        for j, f in enumerate(notes):
            parts.append(os.path.join(tmp, "%s-%d.wav" % (name, j)))
            sox("-n", "-r", 44100, "-c", 1, parts[-1], "synth", 0.5, "sine", f, "fade", 0.02, 0.5, 0.1, "vol", 0.4)
        for sub, ext in (("data-android", "ogg"), ("data-ios", "mp3")):
            os.makedirs(os.path.join(OUT, sub, "sound"), exist_ok=True)
            sox(*parts, os.path.join(OUT, sub, "sound", name + "." + ext))
    shutil.rmtree(tmp)


if __name__ == "__main__":
    write_atlases(sys.argv[1], sys.argv[2])
    write_textures()
    write_tiles()
    write_sounds()
    os.makedirs(os.path.join(OUT, "data/drawable/font"), exist_ok=True)
    shutil.copyfile(FONT, os.path.join(OUT, "data/drawable/font/font.ttf"))
