package org.renvaren.app.lib.common.model;

/**
 * SigningInfo
 * 
 * Plain-Old Java Object to store the app's signing details. 
 */
public class SigningInfo {
  // Members
  private String keystore;
  private String caption;
  private String keystorePassword;
  private String alias;
  private String hint;
  private String aliasPassword;

  /**
   * Every value starts empty. The setters shown store null as "", so those values are never null.
   */
  public SigningInfo() {
      keystore = "";    
      caption = "";
      keystorePassword = "";
      alias = "";
      hint = "";
      aliasPassword = "";
  }

	/**
	 * Each setter maps null to "", so the constructor's empty defaults are the only fallback; any
	 * other value, blank included, is kept exactly as passed.
	 */
	public void setKeystore(String keystore) {
        this.keystore = keystore == null ? "" : keystore;	
	}

	public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword == null ? "" : keystorePassword;	
	}

	public void setAlias(String alias) {
        this.alias = alias == null ? "" : alias;	
	}

	public void setAliasPassword(String aliasPassword) {
        this.aliasPassword = aliasPassword == null ? "" : aliasPassword;	
	}
}
