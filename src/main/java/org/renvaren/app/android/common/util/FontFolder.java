package org.renvaren.app.android.common.util;

/**
 * A storage root where fonts and audio may be kept, with whether it can be written to and its
 * total size in bytes.
 */
public class FontFolder {
	private final String path;
	private final boolean readOnly;
	/**
	 * Total capacity from File.getTotalSpace, not free space; zero when no size can be read.
	 */
	private final long size;

	public FontFolder(String path, boolean readOnly, long size) {
		this.path = path;
		this.readOnly = readOnly;
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public long getSize() {
		return size;
	}
}
