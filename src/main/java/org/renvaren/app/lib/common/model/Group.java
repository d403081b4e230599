package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/**
 * Group
 *
 * A group of ImageInfo items.
 */
@SuppressWarnings("serial")
public class Group extends ArrayList<ImageInfo> {
    private String name;

    public Group(String name) {
        this.name = name;
    }

    public String getName() {
		return name;
	}

	/**
     * Add an ImageInfo item
     * @return {ImageInfo} The newly added ImageInfo object
     */
    public ImageInfo addImage() {
        ImageInfo image = new ImageInfo();
        this.add(image);
        return image;
    }
}
