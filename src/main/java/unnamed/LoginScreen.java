/*
 * Collects the account email and password, prefilled from AccountManager, and runs a Google login
 * request when Login is chosen. onCommand stores the entered account and starts the request with
 * this screen as its listener; onSuccess or onError then clears the status and drops the request.
 * On success, settings are saved and calendars cleared only if the account changed, the
 * remember-login choice is stored, and the Command given to the constructor is executed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

public final class LoginScreen extends AppScreen implements ActionCallback {

    private TextInputField emailField;
    private TextInputField passwordField;
    
    private CheckBoxItem saveLocally;

    private Command callback = null;

    private boolean accountChanged = false;
    private GoogleLoginRequest loginTask;
    
    public LoginScreen(Command listener) {
        super("Account data");
        cached = true;
        
        this.callback = listener;
        
        // prefill the fields with the stored account data
        applyLayout(emailField = new TextInputField("Email", AccountManager.getInstance().getEmail(), 255, TextField.ANY) );
        applyLayout( new ColorBox(4, 4) );
        applyLayout(passwordField = new TextInputField("Password", AccountManager.getInstance().getPassword(), 255, TextField.PASSWORD) );
        applyLayout( new ColorBox(4, 4) );
        
        applyLayout( saveLocally = new CheckBoxItem("Save data?"));
        // The checkbox starts from the stored remember-login flag, and onSuccess writes its state
        // back.
        saveLocally.setChecked( AccountManager.getInstance().rememberLogin );
        applyLayout( new ColorBox(4, 4) );
    }
    
    @Override
    public String[] getLeftCommands() {
        return new String[] { "Login" };
    }

    @Override
    protected void onCommand(int side, int item) {
        // Only the left side's first command, Login, starts a request; every command still reaches
        // super.onCommand below.
        if( side == Canvas.LEFT && item == 0 ){
            showStatus("Logging in", false);
       
            // if we are changing email, we need to save the whole settings later
            accountChanged = AccountManager.getInstance().isDifferentAccount( emailField.getValue() );
       
            // save into AccountManager
            AccountManager.getInstance().setAccount( emailField.getValue(), passwordField.getValue() );

            // start the login request
            loginTask = new GoogleLoginRequest(emailField.getValue(), passwordField.getValue());
            // This screen receives the outcome through onSuccess or onError, and both null
            // loginTask afterwards.
            loginTask.setListener(this);
            loginTask.start();
        }
        
        super.onCommand(side, item);
    }

    public void onSuccess() {
        showStatus(null);
        
        // save and store settings
        if( accountChanged ){
            // A failed save only prints its stack trace; login still completes and the callback
            // still runs.
            try {
                Settings.saveSettings();
                Settings.clearCalendars();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        // remember whether the data should be saved
        try {
            AccountManager.getInstance().setRememberLogin( saveLocally.isChecked() );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        loginTask = null;
        callback.execute();
    }

    public void onError() {
        showStatus(null);
        // The request's error is read here, so loginTask is cleared only after it.
        showException( loginTask.error );
        loginTask = null;
    }
}
