/*
 * Serializable holder for a dialog's title, message, the two button labels and whether each button
 * is shown. Being Serializable lets it be put into an Intent or Bundle extra. It has only plain
 * getters and setters with no validation or defaults of its own.
 */
package projectdemo.smsf.com.projecttemplate.bean;

import java.io.Serializable;

public class DialogBean implements Serializable{

    private String title;
    private String message;
    /**
     * Text fields stay null until their setters are called.
     */
    private String cancelButtonText;
    private String confirmButtonText;
    /**
     * Both flags default to false, so neither button is marked as shown unless set explicitly.
     */
    private boolean showConfirmButton;
    private boolean showCancelButton;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public void setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
    }

    public boolean isShowConfirmButton() {
        return showConfirmButton;
    }

    public void setShowConfirmButton(boolean showConfirmButton) {
        this.showConfirmButton = showConfirmButton;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }
}
