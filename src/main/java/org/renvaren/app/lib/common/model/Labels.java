package org.renvaren.app.lib.common.model;

/**
 * Labels
 * 
 * Plain-Old Java Object to store labels. 
 */
public class Labels {
  // Members
  private String header;
  private String caption;
  private String okText;
  private String cancelText;
  private String hint;
  private String closeText;

  /**
   * Every label starts empty. The setters shown store null as "", so those labels are never null.
   */
  public Labels() {
      header = "";    
      caption = "";
      okText = "";
      cancelText = "";
      hint = "";
      closeText = "";
  }

	public void setHeader(String header) {
        this.header = header == null ? "" : header;	
	}

	public void setOkText(String okText) {
        this.okText = okText == null ? "" : okText;	
	}

	public void setCancelText(String cancelText) {
        this.cancelText = cancelText == null ? "" : cancelText;	
	}

	public void setCloseText(String closeText) {
        this.closeText = closeText == null ? "" : closeText;	
	}
}
