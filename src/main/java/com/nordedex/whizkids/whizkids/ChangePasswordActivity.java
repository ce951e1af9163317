/*
 * Lets a logged-in parent change their password on a screen with a sliding side menu and a bottom
 * bar. The submit handler checks the three fields and builds a JSON request from the stored login
 * data. When a network is available, it shows a blocking progress dialog and calls SyncMethod.
 * SyncMethod fetches the reply on a background thread and hands it to a Handler, which closes the
 * dialog and then shows an error or, on success, restarts this screen. Pressing back opens
 * DashboardScreen and closes this one.
 */
package com.nordedex.whizkids.whizkids;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordedex.whizkids.R;
import java.net.URLEncoder;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePasswordActivity extends Act_TabBar
{	
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private int mActiveViewId;
	ImageView menuclick;
	private MenuDrawer mMenuDrawer;
	private MenuDrawer right;

	EditText et_old_pwd,et_new_pwd,et_confirm_pwd;
	Context mcontext ;
	GetAllStuff all_stuff;
	Button btn_submit;

	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		
		super.onCreate( savedInstanceState );
		mcontext = this;
		mSettings = new Settings(mcontext);
	
		// The active view id is restored only when the activity is recreated; on first launch the
		// field keeps its default of 0.
		if ( savedInstanceState != null )
		{
			mActiveViewId = savedInstanceState.getInt( STATE_ACTIVE_VIEW_ID );
		}

		int width = getWindowManager().getDefaultDisplay().getWidth();

		// On tablets the menu width is two thirds of the screen width, using integer division: a
		// width of 1000 px gives 1000 - 333 = 667.
		int finalwidth = width - (width / 3);
		mMenuDrawer = MenuDrawer.attach( this, MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView( R.layout.change_password_activity );
		mMenuDrawer.setMenuView( R.layout.drawer_layout );

	
		all_stuff = new GetAllStuff();
		initialize_Controls();		
		
		// On other devices the drawer keeps the size MenuDrawer chooses.
		if (all_stuff.isTablet(mcontext))
		{
		  mMenuDrawer.setMenuSize(finalwidth);
		}
		
		loading = new ProgressDialog(mcontext);
		menuclick = (ImageView) findViewById( R.id.menuclick );
		menuclick.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
			
				mMenuDrawer.toggleMenu();
			}
		} );
		
		
		et_old_pwd =(EditText)findViewById(R.id.password);
		et_new_pwd =(EditText)findViewById(R.id.new_password);
		et_confirm_pwd =(EditText)findViewById(R.id.confirm_password);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				String s_old_pwd=et_old_pwd.getText().toString().trim();
				String s_new_pwd=et_new_pwd.getText().toString().trim();
				String s_con_pwd=et_confirm_pwd.getText().toString().trim();
				
				// The checks run in order and stop at the first failure: empty current password,
				// empty new password, empty confirmation, new password shorter than 6, then a
				// mismatch. Values are trimmed first, so " abcde " counts as 5 characters and is
				// rejected.
				if (s_old_pwd.equalsIgnoreCase("")) 
				{
					all_stuff.DailogShow("Error!", "Please enter current password.", mcontext);
				}
				else if (s_new_pwd.equalsIgnoreCase("")) 
				{
					all_stuff.DailogShow("Error!", "Please enter new password.", mcontext);
				}
				else if (s_con_pwd.equalsIgnoreCase("")) 
				{
					all_stuff.DailogShow("Error!", "Please enter confirm password.", mcontext);
				}
				else if(s_new_pwd.length()<6)
				{
					all_stuff.DailogShow("Error!", "Password should have minimum 6 character.", mcontext);
				}
				else if (!s_new_pwd.equals(s_con_pwd))
				{
					all_stuff.DailogShow("Error!", "Your password and confirmation password do not match.",mcontext);;
				}
				else
				{
					try 
					{
						
						// The parent id comes from the stored login JSON. If it is missing or
						// cannot be parsed, the catch below only prints the stack trace and
						// nothing is sent.
						String parent_id=new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
						
						JSONArray json_array = new JSONArray();
						JSONObject js_obj = new JSONObject();
						
						js_obj.put("parent_id", parent_id);
						js_obj.put("old_pwd", s_old_pwd);
						js_obj.put("new_pwd", s_new_pwd);
						json_array.put(js_obj);
						// The request is a one-element JSON array holding parent_id, old_pwd and
						// new_pwd. It is URL-encoded and appended to the change-password base URL.
						String url_call=mSettings.getChangepwd() + URLEncoder.encode(json_array.toString());
						
						if (all_stuff.isNetworkAvailable(mcontext)) 
						{
							// The user cannot dismiss this dialog; only the Handler or the error
							// paths in SyncMethod close it.
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							SyncMethod(url_call);
						}
						else
						{
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						}
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

		private void initialize_Controls()
		{
			super.initialize_Bottombar(20);
		}
	
		public void SyncMethod(final String GetUrl)
		{
				// The network call runs off the UI thread. handler11 is a field of this Runnable
				// and is created while SyncMethod runs on the calling thread, so handleMessage
				// runs on that thread's looper.
				Thread background = new Thread(new Runnable() {

				public void run( )
				{
					try
					{
					     
						String url = GetUrl;
						url = url.trim();
						String SetServerString = "";
						SetServerString = all_stuff.fetchResult(url);
						threadMsg(SetServerString);
					} 
					catch (Throwable t) 
					{
						loading.cancel();
						Log.i("Animation", "Thread  exception " + t);
					}
				 }
				   private void threadMsg(String msg) 
				   {
					   // A non-empty response goes to the Handler; an empty one closes the dialog
					   // and reports a connection error.
					   if (!msg.equals(null) && !msg.equals("")) 
					   {
					         Message msgObj = handler11.obtainMessage();
					         Bundle b = new Bundle();
					         b.putString("message", msg);
					         msgObj.setData(b);
					         handler11.sendMessage(msgObj);
					   }
					   else
					   {
					         loading.cancel();
					         all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
					   }
				   }

			     private final Handler handler11 = new Handler() 
			     {
				    @Override
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						Log.e("Response", ">>" + aResponse);
						loading.cancel(); 
		
						try
							{
								// Response codes: "2" means the old password was rejected and "0"
								// means a general failure. Any other text is treated as success.
								if(aResponse.equalsIgnoreCase("2"))
								{
									all_stuff.DailogShow("Error!", "Old password is wrong.", mcontext);
								}
								else if(aResponse.equalsIgnoreCase("0"))
								{
									all_stuff.DailogShow("Error!", "Something went wrong, please try again.", mcontext);
								}
							   else
								{
										Toast.makeText(mcontext, "Password Changed Successfully.", Toast.LENGTH_LONG).show();
							            // Relaunches this screen and finishes the current
							            // instance, so the form is shown again with empty fields.
							            Intent tt=new Intent(mcontext,ChangePasswordActivity.class);
							    		startActivity(tt);
							    		finish();
								}
							
							} 
							catch (Exception e1) 
							{
								e1.printStackTrace();
							}
					   }
				 };
			   });
				background.start();
	 }
	
	@Override
	public void onBackPressed()
	{
		// After the default back handling, DashboardScreen is opened explicitly and this activity
		// is finished.
		super.onBackPressed();
		
		Intent i=new Intent(this,DashboardScreen.class);
		startActivity(i);
		finish();

	}
}
