/*
 * Reads the user name, password and login type from the form. For any type other than 0, it checks
 * the account against the web service before going on. On success, it stores the user in MyApp's
 * static fields and in SpUtils. It then opens MainActivity and finishes itself, so back does not
 * return to the form.
 */
package com.symetia.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.IxbeNor.client.R;
import com.symetia.config.utils.SpUtils;

/**
 * Asks for the user and how to log in: row 0 of login_LoginType is the local device list, any
 * other row the web-service account. The user is saved for MyApp.readuser().
 */
public class LoginActivity extends Activity
{
	private MyApp mApp;
	private EditText etUsername;
	private EditText etPassword;
	private Spinner spLoginType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mApp = (MyApp) getApplication();
		etUsername = (EditText) findViewById(R.id.login_username_edit);
		etPassword = (EditText) findViewById(R.id.login_password_edit);
		spLoginType = (Spinner) findViewById(R.id.login_type);
		Button btnLogin = (Button) findViewById(R.id.login_control_login);
		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				login();
			}
		});
	}

	private void login()
	{
		String user = etUsername.getText().toString().trim();
		String pwd = etPassword.getText().toString().trim();
		// Only the trimmed name is checked here; an empty password is passed on as it is.
		if (user.length() == 0)
		{
			Toast.makeText(this, R.string.loginprompt, Toast.LENGTH_SHORT).show();
			return;
		}
		int type = spLoginType.getSelectedItemPosition();
		if (type != 0)
		{
			webService ws = new webService(MyApp.serverType, user, pwd);
			// A result of zero or less counts as a failed login, and the web service is then not
			// kept in MyApp.
			if (ws.Login() <= 0)
			{
				Toast.makeText(this, R.string.usernameorpassworderror, Toast.LENGTH_SHORT).show();
				return;
			}
			mApp.mWebService = ws;
		}
		MyApp.loginType = type;
		MyApp.username = user;
		MyApp.password = pwd;
		SpUtils.putString("username", user);
		SpUtils.putString("password", pwd);
		SpUtils.putInt("loginType", type);
		// serverType is saved as it already stands in MyApp; this page never changes it.
		SpUtils.putInt("serverType", MyApp.serverType);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
