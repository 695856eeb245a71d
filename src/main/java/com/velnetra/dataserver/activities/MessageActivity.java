/*
 * Lets the user fill in a contact message and send it. Clear empties all four fields and moves
 * focus back to the name. Send runs validateData first. On failure, an alert names the first field
 * that failed, read from the field member. On success, a Message built from the four texts is
 * passed to the API manager's sendMessage. validateData must run before the alert reads field,
 * because it is the only code that sets it.
 */
package com.velnetra.dataserver.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velnetra.dataserver.R;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Communs;
import com.velnetra.dataserver.models.Message;

public class MessageActivity extends AppActivity{

	private EditText etName;
	private EditText etEmail;
	private EditText etSubject;
	private EditText etMessage;

	
	private Button btnSend;
	private Button btnClear;
	
	/**
	 * Label of the first field that failed validation; it is left unchanged when every check
	 * passes.
	 */
	private String field;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		ApiManagerSingleton.getInstance(this).sendAnalytics("/userSendMessage");
		
		if (Communs.isConnected(this)) {
			LinearLayout llMain = (LinearLayout) findViewById(R.id.llScrollMessage);
			llMain.addView(ApiManagerSingleton.getInstance(this).getMyAdsView(), 0);
		}
		
		etName = (EditText) findViewById(R.id.etMessageName);
		etEmail = (EditText) findViewById(R.id.etMessageEmail);
		etSubject = (EditText) findViewById(R.id.etMessageSubject);
		etMessage = (EditText) findViewById(R.id.etMessageBody);
		
		btnSend = (Button) findViewById(R.id.btnMessageSend);
		btnClear = (Button) findViewById(R.id.btnMessageClear);
		
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etName.setText("");
				etEmail.setText("");
				etSubject.setText("");
				etMessage.setText("");		
				
				etName.requestFocus();
					
			}
		});
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(!validateData()){
					AlertDialog alertDialog = new AlertDialog.Builder(MessageActivity.this).create();
					alertDialog.setTitle(getResources().getString(R.string.validation_dialog_title));
					// For example, an empty subject shows the validation message followed by " : "
					// and the subject label.
					alertDialog.setMessage(getResources().getString(R.string.validaiton_dialog_message)+" : "+field);
					alertDialog.show();
				}else{
					Message message = new Message(etName.getText().toString(), etEmail.getText().toString(), 
							   etSubject.getText().toString(), etMessage.getText().toString());
					
					ApiManagerSingleton.getInstance(MessageActivity.this).sendMessage(message);
				}
			}
		});
		
		
	}

	/**
	 * Checks the name, then email presence, then email format, then subject, then body, and stops
	 * at the first failure after focusing that field. It returns true only when every check
	 * passes.
	 */
	private boolean validateData() {
		
		boolean validate = false;
		
		// Only an exact empty string fails here, so input made only of spaces such as " " passes.
		if(etName.getText().toString().equals("")){
			etName.requestFocus();
			field = getResources().getString(R.string.message_name);
		}else if(etEmail.getText().toString().equals("")){
			etEmail.requestFocus();
			field = getResources().getString(R.string.message_email);
		}else if(!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()){
			etEmail.requestFocus();
			field = getResources().getString(R.string.message_email);
		}else if(etSubject.getText().toString().equals("")){
			etSubject.requestFocus();
			field = getResources().getString(R.string.message_subject);
		}else if(etMessage.getText().toString().equals("")){
			etMessage.requestFocus();
			field = getResources().getString(R.string.message_body);
		}else{
			validate = true;
		}
		
		return validate;
	}
}
