/*
 * Save record for one buff: its class name plus named string fields.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import java.util.HashMap;

public class PersistentBuff {
    public String  buffClassName;
    public HashMap<String, String> data;

    public PersistentBuff() {
        data = new HashMap<>();
    }
}
