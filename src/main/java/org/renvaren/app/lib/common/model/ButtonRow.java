package org.renvaren.app.lib.common.model;

import java.util.ArrayList;
import java.util.List;

public class ButtonRow {
    private List<Button2> buttons;

    public ButtonRow() {
    	buttons = new ArrayList<Button2>();
	}

    /**
     * Returns the backing list itself, so changes made through it change this row.
     */
    public List<Button2> getButtons() {
        return buttons;
    }

    public Button2 addButton(String text) {
        Button2 result = new Button2(text);
        buttons.add(result);
        return result;
    }
}
