/*
 * Decides whether the app has expired under the mode set by setType: no expiry, a day limit
 * counted from the first run, or a fixed expiry date. isExpired switches on that mode and does not
 * consult the enabled flag, message or note.
 */
package org.renvaren.app.lib.common.model;

import java.util.Calendar;

public class ExpiryRule {
    private ExpiryType type;
    private Calendar expiryDate;
    private int timeLimitDays;
    private String message;
    private boolean enabled;
    private String note;
    
    public ExpiryRule() {
        type = ExpiryType.NONE;
        enabled = true;
        timeLimitDays = 30; // 30 days starting when app first ran
        message = "";
    }
    
    public boolean hasExpiry() {
        return type != ExpiryType.NONE;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setTimeLimitDays(int days) {
        timeLimitDays = days;
    }
    
    /**
     * Steps a copy of startDate forward one day until it is no longer before endDate, so any part
     * day rounds up: start day 1 at 10:00 and end day 3 at 09:00 give 2, while end day 3 at 11:00
     * gives 3. An end at or before the start gives 0.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {  
        Calendar date = (Calendar) startDate.clone();  
        long daysBetween = 0;  
        while (date.before(endDate)) {  
            date.add(Calendar.DAY_OF_MONTH, 1);  
            daysBetween++;  
        }  
        return daysBetween;  
    }  
    
    public boolean isExpired(Calendar firstRunDate, Calendar currentDate) {
        boolean result = false;
        switch(type) {
        case TIME_LIMIT_DAYS:
            long days = daysBetween(firstRunDate, currentDate);
            // Strictly greater: with the default 30, a count of 30 is still allowed and 31
            // expires.
            if (days > timeLimitDays) {
                result = true; // is expired
            }
            break;
        case EXPIRY_DATE:
            // A current date equal to the expiry instant is not yet expired.
            result = currentDate.after(expiryDate);
            break;
        default: 
            break;
        }
        return result;
    }

    public void setType(ExpiryType expiryType) {
        this.type = expiryType;    
    }
    
    public String getMessage() {
        return message;
    }

    public void setExpiryDate(Calendar expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setMessage(String message) {
        // null is stored as "", so getMessage never returns null.
        this.message = message == null ? "" : message;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
    public String getNote() {
        return note;
    }
}
