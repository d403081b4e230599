/*
 * Holds one row of input buttons in the order added; addButton builds each InputButton from its
 * text, appends it and returns it, and getButtons exposes the live list.
 */
package org.renvaren.app.lib.common.model;

import java.util.ArrayList;
import java.util.List;

public class ButtonRow {
    private List<InputButton> buttons;

    public ButtonRow() {
    	buttons = new ArrayList<InputButton>();
	}

    public List<InputButton> getButtons() {
        return buttons;
    }

    public InputButton addButton(String text) {
        InputButton result = new InputButton(text);
        buttons.add(result);
        return result;
    }
}
