/*
 * Login and alarm-confirmation screen. The user name, password and sign phone are checked, and
 * login runs on a worker thread behind a progress dialog. The sign phone can be typed, picked from
 * stored phones in a spinner, or picked from contacts. Each alarm item in the PhoneLoginStore
 * singleton gets a confirmation view appended in onResume, and confirmViews keeps the same index
 * as that item list, which confirmAlarm relies on to find the view to update. Toggling the sign
 * checkbox opens a phone verification dialog, and onDestroy saves both phone fields back to the
 * store.
 */
package whisper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import whisper.contact.PhoneNumber;
import whisper.config2.ServiceRegistry;
import whisper.data.PhoneLoginStore;
import whisper.util.RequestParams;
import whisper.service.AlarmInfo;
import whisper.service.AlarmStatus;
import whisper.ui.TitleBar;

public class loginActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	private TitleBar titleBar;
	EditText nameInput;
    EditText passwordInput;
    LinearLayout loginGroup;
    EditText signPhoneInput;
    EditText signedPhoneInput;
    CheckBox signCheckBox;
    PhoneLoginStore session;
    ProgressDialog progressDialog;
    Handler handler;
    private Spinner signMoreSpinner;
    private AlertDialog confirmDialog;
    
    /**
     * Holds one inflated view per alarm item, in the order of session.getServiceItems().
     */
    List confirmViews;
    
    public loginActivity() {
    	confirmViews = new ArrayList();
    	handler = new LoginHandler(this);
    }

    // Asks for the sign phone number before sending or deleting the alarm
    static void showConfirmDialog(loginActivity activity, boolean isSend, AlarmInfo alarm)
    {
        // Handles a single alarm: the button row is hidden and the phone field shown. The negative
        // button carries the action through LoginConfirmListener, and the positive button gets a
        // NoOpClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(String.format("\u786e\u8ba4%s\u4ee5\u4e0b\u9884\u8b66\u4fe1\u606f\uff1a",
                isSend ? "\u7b7e\u53d1" : "\u5220\u9664"));
        View view = LayoutInflater.from(activity).inflate(R.layout.alarm_confirm, null);
        ((TextView)view.findViewById(R.id.tvConfirm)).setText(alarm.getInfo());
        view.findViewById(R.id.confirm_btn_row).setVisibility(View.GONE);
        EditText phoneInput = (EditText)view.findViewById(R.id.confirm_phone);
        builder.setView(view);
        builder.setPositiveButton("\u53d6\u6d88", new NoOpClickListener());
        builder.setNegativeButton(isSend ? "\u7b7e\u53d1" : "\u5220\u9664",
                new LoginConfirmListener(activity, isSend, alarm, phoneInput)).create().show();
    }

    // Sends the confirmation of an alarm to the server and updates its row
    static void confirmAlarm(loginActivity activity, boolean isSend, AlarmInfo alarm, String phone)
    {
        // The typed phone must equal the stored sign phone exactly. Otherwise only a toast is
        // shown and nothing is sent.
        if(!phone.equals(activity.session.getSignPhone()))
        {
            Toast.makeText(activity, "\u786e\u8ba4\u5931\u8d25\uff0c\u7b7e\u53d1\u53f7\u7801\u9519\u8bef", Toast.LENGTH_SHORT).show();
        } else
        {
            RequestParams params = new RequestParams();
            params.addString("fun", "ConfirmAlarm");
            params.addString("index", alarm.getIndex());
            // IsYes is 1 when sending and 0 when deleting.
            params.addString("IsYes", isSend ? "1" : "0");
            // The server is asked off the UI thread; the row or the toast follows on it.
            new Thread(new Runnable() {
                public void run() {
                    String result = android.support.v4.a.a.postForText(ServiceRegistry.getSoapUrl(), params);
                    activity.handler.post(new Runnable() {
                        public void run() {
                            // Only the reply text 1 counts as success. A null reply or any other
                            // text shows the failure toast.
                            if(result != null && result.equals("1"))
                            {
                                alarm.setStatus(isSend ? AlarmStatus.ConfirmReleased : AlarmStatus.ConfirmDeleted);
                                List alarms = activity.session.getServiceItems();
                                for(int i = 0; i < alarms.size(); i++)
                                {
                                    // The alarm is matched by identity, and its index picks the
                                    // view in confirmViews. If the alarm is no longer in the list,
                                    // its status still changes but no view is touched.
                                    if(alarm == alarms.get(i))
                                    {
                                        View confirmView = (View)activity.confirmViews.get(i);
                                        confirmView.findViewById(R.id.confirm_btn_row).setVisibility(View.GONE);
                                        TextView infoView = (TextView)confirmView.findViewById(R.id.confirm_info);
                                        infoView.setText(isSend ? "\u5df2\u7b7e\u53d1" : "\u5df2\u5220\u9664");
                                        infoView.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }
                                return;
                            }
                            Toast.makeText(activity, "\u7b7e\u53d1\u5931\u8d25\u3002", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
        }
    }

    // Checks the user name and password at the server
    static boolean checkLogin(String user, String password)
    {
        RequestParams params = new RequestParams();
        params.addString("fun", "login");
        params.addString("user", user);
        params.addString("pass", password);
        // Waits for the server's reply on the calling thread. It returns true only for the exact
        // reply 1, and a null reply gives false.
        return "1".equals(android.support.v4.a.a.postForText(ServiceRegistry.getSoapUrl(), params));
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        String title = "\u7B7E\u53D1\u4EBA\u624B\u673A\u53F7\u7801\uFF1A";
        // While the verification dialog is showing, further checkbox changes open no second
        // dialog.
        if(confirmDialog != null && confirmDialog.isShowing())
            return;
        if(isChecked)
            title = "\u786E\u8BA4" + title;
        else
            title = "\u5220\u9664" + title;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // Because the dialog is not cancelable, it can be closed only through its two buttons.
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.sign_confirm, null);
        EditText phoneInput = (EditText)view.findViewById(R.id.sign_confirm_phone);
        EditText repeatInput = (EditText)view.findViewById(R.id.sign_confirm_repeat);
        builder.setView(view);
        builder.setPositiveButton("\u53D6\u6D88", new CheckToggleListener(this));
        String buttonLabel;
        if(isChecked)
            buttonLabel = "\u786E\u8BA4";
        else
            buttonLabel = "\u5220\u9664";
        // PhoneVerifyListener receives both the phone field and its repeat field.
        builder.setNegativeButton(buttonLabel, new PhoneVerifyListener(this, phoneInput, repeatInput));
        confirmDialog = builder.create();
        confirmDialog.show();
    }


    public void onClick(View view) {
        // The left title button opens the alarm notification screen. Any other click, such as the
        // right title button, starts a login.
        if(view == titleBar.getLeftText())
        {
            startActivity(new Intent(this, AlarmNotificationActivity.class));
        } else
        {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            String user = nameInput.getText().toString();
            String password = passwordInput.getText().toString();
            String signPhone = signPhoneInput.getText().toString();
            // All three fields are required. A blank sign phone, for example, shows the toast and
            // starts nothing.
            if(user.isEmpty() || password.isEmpty() || signPhone.isEmpty())
            {
                Toast.makeText(getApplicationContext(), "\u7528\u6237\u540D\u3001\u5BC6\u7801\u6216\u7B7E\u53D1\u4EBA\u53F7\u7801\uFF0C\u4E0D\u80FD\u4E3A\u7A7A\u3002", Toast.LENGTH_SHORT).show();
            } else
            {
                // The progress dialog is indeterminate and not cancelable, so it stays until it is
                // dismissed in code.
                progressDialog = ProgressDialog.show(this, "\u8BF7\u7A0D\u540E...", "\u6B63\u5728\u8FDB\u884C\u767B\u5F55\u68C0\u6D4B...", true, false);
                (new Thread(new LoginRunnable(this, user, password))).start();
                return;
            }
        }
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request code 1 is the contact pick started in onItemSelected.
        case 1:
        	if (resultCode == RESULT_OK) {
        		Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                int hasPhone;
                cursor.moveToFirst();
                // Retrieve phone number
                hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                PhoneNumber pn = new PhoneNumber();
			    if (hasPhone > 0) {
			        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
			                         ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
    	 			if(phones.moveToFirst()) {
    	 				while (!phones.isAfterLast()) {
    	 					// Each mobile-type row overwrites the same PhoneNumber, so the last
    	 					// mobile number listed wins. Other types are skipped, and with no
    	 					// mobile row the number stays unset.
    	 					switch(phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))) {
    	 						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
    	 							String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
    	 							String contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
    	 							pn.setNumber(phoneNumber);
    	 							pn.setExtension(contactName);
    	 							break;
    	 					}
    	 					phones.moveToNext();
    	 				}
			        }
                	
			        	if (!phones.isClosed()) {
			        		phones.close();
			        	}
			    }  
			    // The field is written even when no number was found.
			    signPhoneInput.setText(pn.toString());
        	}
        	break;
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);

        loginGroup = (LinearLayout)findViewById(R.id.login_group);
        nameInput = (EditText)findViewById(R.id.login_name);
        passwordInput = (EditText)findViewById(R.id.login_password);
        signPhoneInput = (EditText)findViewById(R.id.login_sign_phone);
        signMoreSpinner = (Spinner)findViewById(R.id.login_sign_more);
        
        // The title bar is the static one held by startActivity and shared with other screens, so
        // onResume relabels it each time.
        titleBar = startActivity.titleBar;
        session = PhoneLoginStore.getInstance();
        
        signCheckBox = (CheckBox)findViewById(R.id.login_sign_checkbox);
        signedPhoneInput = (EditText)findViewById(R.id.signed_phone);
        if(session.hasSignPhone())
        {
            signCheckBox.setChecked(true);
            signedPhoneInput.setText(session.getSignPhone());
            loginGroup.setVisibility(View.GONE);
        }
        // The listener is attached after the stored state is applied, so restoring a checked box
        // opens no dialog.
        signCheckBox.setOnCheckedChangeListener(this);
        
        List signList = session.getPhones();
        // Item 0 is a prompt, the stored phones follow, and the last item opens contacts. Two
        // stored phones give four items, with contacts at index 3.
        String listItems[] = new String[signList.size() + 2];
        listItems[0] = "\u8BF7\u9009\u62E9\u7B7E\u6536\u4EBA\u624B\u673A\u53F7\u7801\uFF1A";
        for (int i = 0; i < signList.size(); i++) {
        	listItems[i + 1] = (String)signList.get(i);
        }
        listItems[signList.size() + 1] = "\u4ECE\u901A\u8BAF\u5F55\u9009\u62E9";
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        signMoreSpinner.setAdapter(adapter);
        signMoreSpinner.setOnItemSelectedListener(this);
        nameInput.clearFocus();
    }

	public void onDestroy() {
        super.onDestroy();
        // Both phone fields are saved as they stand, then finished items are removed from the
        // store.
        session.saveLogin(signPhoneInput.getText().toString(), signedPhoneInput.getText().toString());
        session.removeFinished();
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        SpinnerAdapter adapter = signMoreSpinner.getAdapter();
        // The last item is the contacts entry.
        int contactsIndex = adapter.getCount() - 1;
        
        // Position 0 is the prompt and is ignored. This also covers the initial selection and the
        // reset below.
        if(position != 0) {
	        if(position == contactsIndex) {
	        	startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
	        } else {
	        	String phone = (String)adapter.getItem(position);
	        	signPhoneInput.setText(phone);
	        }
	        // Resetting to the prompt lets the same phone or the contacts entry be chosen again,
	        // since a spinner reports no change for a repeated pick.
	        signMoreSpinner.setSelection(0);
        }
    }

    public void onNothingSelected(AdapterView parent)
    {
    }

    protected void onPause()
    {
        super.onPause();
        com.umeng.a.a.a(this);
    }

    protected void onResume()
    {
        super.onResume();
        com.umeng.a.a.b(this);
        titleBar.reset();
        titleBar.setRightButton("\u5E94\u7528", this);
        titleBar.setLeftButton("\u9009\u9879", this);
        List alarms = session.getServiceItems();
        // Views are appended only for items beyond those already shown. With two views and three
        // items, only index 2 is inflated, so repeated resumes add no duplicates.
        if(confirmViews.size() < alarms.size())
        {
            for(int i = confirmViews.size(); i < alarms.size(); i++)
            {
                AlarmInfo alarm = (AlarmInfo)alarms.get(i);
                View confirmView = LayoutInflater.from(this).inflate(R.layout.alarm_confirm, null);
                ((TextView)confirmView.findViewById(R.id.tvConfirm)).setText(alarm.getInfo());
                // The phone row is hidden here, unlike in showConfirmDialog. The delete and send
                // buttons get their own listeners bound to this alarm.
                confirmView.findViewById(R.id.confirm_phone_row).setVisibility(View.GONE);
                ((Button)confirmView.findViewById(R.id.confirm_delete)).setOnClickListener(new LoginClickListener(this, alarm));
                ((Button)confirmView.findViewById(R.id.confirm_send)).setOnClickListener(new LoginAutoClickListener(this, alarm));
                ((LinearLayout)findViewById(R.id.login_main)).addView(confirmView);
                confirmViews.add(confirmView);
            }
        }
    }

}
