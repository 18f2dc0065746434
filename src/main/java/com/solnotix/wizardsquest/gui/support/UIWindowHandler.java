/*
 * Keeps an ordered list of UI windows and forwards tick, render, visibility, resize and dispose
 * calls to each window in insertion order.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.gui.UIWindow;

import java.util.ArrayList;

public class UIWindowHandler implements Disposable {

    private ArrayList<UIWindow> windows = new ArrayList<>();
    private boolean mousePressed = false;


    /**
     * Returns its argument, so a window can be created and registered in one expression.
     */
    public UIWindow add(UIWindow window){
        windows.add(window);
        return window;
    }



    public void tick(){


        // Windows must not be added or removed inside these loops, because the ArrayList iterator
        // fails on concurrent modification.
        for(UIWindow w: windows){
            w.tick();

        }
    }


    public void renderUI(){

        for(UIWindow w: windows){
            w.renderUI();
        }
    }


    public void setVisibility(boolean visible){
        for(UIWindow w: windows){
            w.setVisibility(visible);

        }
    }

    public void resize(int width, int height){

        for(UIWindow w: windows){
            w.resize(width,height);

        }

    }

    public boolean remove(UIWindow window){
        return windows.remove(window);
    }


    @Override
    public void dispose() {
        // Only windows that implement Disposable are released, and the list keeps its entries
        // afterwards.
        for(UIWindow window: windows){
            if(window instanceof Disposable){
                ((Disposable) window).dispose();
            }
        }
    }
}
