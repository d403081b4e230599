/*
 * Loads text for the app settings from app assets and files: plain text, text decrypted with
 * KeyedCipher, and gzip assets passed through ByteTransform before inflating. readAssetText picks
 * decryption for names without a dot, and the resolve methods use it to fill the about text,
 * expiry message and message info held by the settings' state and contexts. Asset read failures
 * set the message returned by getErrorMessage instead of throwing. It also picks a writable
 * storage folder, trying external storage first, then existing subfolders of the font folders,
 * then the largest writable font folder.
 */
package org.renvaren.app.android.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.renvaren.app.android.common.util.FontFolder;
import org.renvaren.app.android.common.util.FontFolders;
import org.renvaren.app.android.common.util.KeyedCipher;
import org.renvaren.app.android.common.util.PathUtils;
import org.renvaren.app.lib.common.AppSettings;
import org.renvaren.app.lib.common.codec.ByteTransform;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.model.AppState;
import org.renvaren.app.lib.common.model.ExpiryRule;
import org.renvaren.app.lib.common.model.MessageInfo;

public class ResourceLoader {
    private Context context;
    private AppSettings appSettings;
    /**
     * Filled by FontFolders.getFolders on the first getFontFolders call and reused after that.
     */
    private List<FontFolder> fontFolders = null;
    /**
     * Set by readAsset and readAssetLines when an asset can't be opened or read; never cleared, so
     * it may describe an earlier call.
     */
    private String errorMessage;
    
    public ResourceLoader(Context context, AppSettings appSettings) {
        this.context = context;
        this.appSettings = appSettings;
    }
    
    /**
     * A name with no dot, such as "about", is read as one encrypted line and decrypted, while
     * "about.txt" is read as plain text with a newline after each line. Empty or null names and
     * assets that can't be opened give null.
     */
    private String readAssetText(String fileName) {
    	String text = null;
    	if (StringUtils.isNotEmpty(fileName)) {
    		boolean tryDecrypt = false;
    		if (!fileName.contains(".")) {
    			tryDecrypt = true;
    		}
    		StringBuilder builder = readAsset(fileName, tryDecrypt);
    		if (builder != null) {
    			text = builder.toString();
    		}
    	}
    	return text;
    }
    
    /**
     * From KitKat the path starts as folderName under external storage, so the font folder
     * searches run only while path is still null, as on older releases. The path found must accept
     * a write to test.tmp; otherwise external storage plus folderName is used anyway. Null comes
     * back only if no step produced a path.
     */
    public String findStoragePath(String folderName) {
        String path = null;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		path = PathUtils.join(Environment.getExternalStorageDirectory().getPath(), folderName);
        }
        if (path == null) {
            List<FontFolder> fontFolders = getFontFolders();
            for (FontFolder fontFolder : fontFolders) {
                String folder = fontFolder.getPath();
                String fontPath = PathUtils.join(folder, folderName);
                if (PathUtils.exists(fontPath)) {
                    path = fontPath;
                    break;
                }
            }
        }
        if (path == null) {
        	FontFolder largestFolder = findLargestFolder();
        	if (largestFolder != null) {
        		path = PathUtils.join(largestFolder.getPath(), folderName);
        	}
        }
        if (path != null) {
            // see if we can write to the file
            boolean hasWritePerm = PathUtils.isWritable(PathUtils.join(path, "test.tmp"));
            if (!hasWritePerm) {
            	path = PathUtils.join(Environment.getExternalStorageDirectory().getPath(), folderName);
            }
        }
        return path;
    }
    
    public List<FontFolder> getFontFolders() {
        if (fontFolders == null) {
            fontFolders = FontFolders.getFolders();
        }
        return fontFolders;
    }
    
    /**
     * With tryDecrypt each line read replaces the one before, so only the final line is decrypted
     * and then split on newlines; without it every line is returned as read. Null comes back if
     * the asset can't be opened, with errorMessage set.
     */
    public List<String> readAssetLines(String fileName, boolean tryDecrypt) {
    	List<String> lines = null;
    	KeyedCipher keyedCipher = new KeyedCipher("MJmsLtinlyaomd");
    	try {
    		InputStream ins = this.context.getAssets().open(fileName);
    		
    		String encryptedContent = null;
    		BufferedReader rd = new BufferedReader(new InputStreamReader(ins));
    		if (!tryDecrypt) {
        		lines = new ArrayList<String>();
    		}
    		
    		String line;
    		while ((line = rd.readLine()) != null) {
    			if (tryDecrypt) {
    				encryptedContent = line;
    			} else {
    				lines.add(line);
    			}
    		}
    		ins.close();
    		if (tryDecrypt) {
    			String decryptedContent = keyedCipher.decrypt(encryptedContent);
    			lines = StringUtils.split(decryptedContent, '\n');
    		}
    	} catch (IOException e) {
    		this.errorMessage = "Could not open file: " + fileName;
    	}
    	return lines;
    }
    
    /**
     * Reads lines the same way as readAssetLines. Plain mode appends each line plus "\n", so lines
     * "a" and "b" give "a\nb\n", while decrypt mode appends the decrypted final line with no
     * newline added. Null if the asset can't be opened; an error after that returns what was read
     * so far.
     */
    public StringBuilder readAsset(String fileName, boolean tryDecrypt) {
    	StringBuilder builder = null;
    	KeyedCipher keyedCipher = new KeyedCipher("MJmsLtinlyaomd");
    	try {
    		InputStream ins = this.context.getAssets().open(fileName);
    		
    		String encryptedContent = null;
    		BufferedReader rd = new BufferedReader(new InputStreamReader(ins));
    		builder = new StringBuilder();
    		
    		String line;
    		while ((line = rd.readLine()) != null) {
    			if (tryDecrypt) {
    				encryptedContent = line;
    			} else {
    				builder.append(line);
    				builder.append("\n");
    			}
    		}
    		ins.close();
    		if (tryDecrypt) {
    			String decryptedContent = keyedCipher.decrypt(encryptedContent);
    			builder.append(decryptedContent);
    		}
    	} catch (IOException e) {
    		this.errorMessage = "Could not open file: " + fileName;
    	}
    	return builder;
    }
    
    /**
     * Reads a filesystem path as UTF-8. On any IO error it prints the stack trace and returns the
     * lines read so far, possibly none, so the result is never null.
     */
    public List<String> readFileLines(String path) {
    	List<String> lines = new ArrayList<String>();
    	try {
            InputStream is =  new FileInputStream(path);
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(is, "UTF8"));
            String line;
            while ((line = rd.readLine()) != null) {
            	lines.add(line);
            }
            is.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return lines;
    }
    
    /**
     * Only states flagged as having a file get text; an empty name or an unreadable file stores
     * null.
     */
    public void resolveAboutText() {
    	AppState appState = appSettings.getState();
    	if (appState.hasFile()) {
    		String aboutText = readAssetText(appState.getFileName());
    		appState.setText(aboutText);
    	}
    }
    
    /**
     * Null when the gzip asset couldn't be read or inflated.
     */
    public List<String> readGzipLines(String fileName) {
    	List<String> lines = null;
    	String content = readGzipAsset(fileName);
    	if (content != null) {
    		lines = StringUtils.splitLines(content);
    	}
    	return lines;
    }
    
    /**
     * Loads the expiry rule's message from the asset named by its note; BaseActivity calls this
     * before it shows the expiry dialog.
     */
    public void resolveProjectFont() {
		ExpiryRule expiryRule = appSettings.createContext().getExpiryRule();
    	if (expiryRule.hasExpiry()) {
    		String message = readAssetText(expiryRule.getNote());
    		expiryRule.setMessage(message);
    	}
    }
    
    /**
     * Stores and returns the text of the message's file, which is null if the name is empty or the
     * asset can't be read.
     */
    public String resolveMessageText() {
    	MessageInfo message = appSettings.createContext().getMessage();
    	String text = readAssetText(message.getFileName());
    	message.setText(text);
    	return text;
    }
    
    /**
     * Works in two passes. First the whole asset is read in 1024-byte chunks, each passed with its
     * length through ByteTransform.apply and then buffered; then the buffered bytes are inflated
     * as gzip. The result is decoded with the platform default charset, and any IO error,
     * including bad gzip data, prints a trace and returns null.
     */
    public String readGzipAsset(String fileName) {
    	String content = null;
    	try {
    		InputStream ins = this.context.getAssets().open(fileName);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = ins.read(buf)) != -1) {
            	// decrypt it
            	ByteTransform.apply(buf, len);
            	bs.write(buf, 0, len);
            }
            ins.close();
            byte[] encryptedBytes = bs.toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(encryptedBytes);
            GZIPInputStream gs = new GZIPInputStream(bais);
            bs = new ByteArrayOutputStream();	 
            int c;
            while ((c = gs.read(buf)) != -1)
            	bs.write(buf,0, c);
            byte[] clearBytes = bs.toByteArray();
            
            content = new String(clearBytes);
            
            gs.close();
            bs.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return content;
    }
    
    /**
     * Only writable folders count, and a folder must be strictly larger than the best so far, so
     * ties keep the earlier folder and folders of size 0 never win; null if none qualify.
     */
    public FontFolder findLargestFolder() {
    	FontFolder largestFolder = null;
    	long maxLength = 0;
    	List<FontFolder> fontFolders = getFontFolders();
    	for (FontFolder fontFolder : fontFolders) {
    		if (!fontFolder.isReadOnly()) {
        		long totalLength = fontFolder.getSize();
        		if (totalLength > maxLength) {
        			largestFolder = fontFolder;
        			maxLength = totalLength;
        		}
    		}
    	}
    	return largestFolder;
    }
    
    public String getErrorMessage() {
    	return this.errorMessage;
    }
}
