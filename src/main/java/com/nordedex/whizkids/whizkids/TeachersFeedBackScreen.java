/*
 * Lets the logged-in user rate teachers for a chosen exam, subject and feedback parameter. Each
 * request sends its JSON to a URL taken from Settings, usually with the JSON appended. On creation
 * the fragment asks for the class's exams; the exam handler picks the first exam and asks for its
 * subjects, which on first load asks for the parameter grid that SetUpView draws as one row per
 * subject and parameter. Every request fetches on a background thread and posts the reply to a
 * Handler made on the calling thread, which updates views and the shared lists and ids. Picks made
 * through ShowSpinTemp collect in data_view, and send submits them only once every unrated row has
 * a pick, opening FeebackTabActivity when the server does not reply "0".
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.FeedBackExamGetSet;
import com.nordedex.whizkids.GetSet.FeedBackSubjectGetSet;
import com.nordedex.whizkids.GetSet.SpinGetSet;
import com.nordedex.whizkids.GetSet.SpinRankGetSet;
import com.nordedex.whizkids.GetSet.SpinShowGetSet;
import com.nordedex.whizkids.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared by view setup, the request handlers and the dialogs; handlers replace the
 * lists they own with new instances rather than clearing them, and each picker builds a fresh
 * adapter over the current list.
 */
public class TeachersFeedBackScreen extends Fragment{
	Context mcontext;
	Settings mSettings;
	GetAllStuff all_stuff;
	Act_TabBar atb;
	TextView sub_txt,exam_txt,class_txt,division_txt,no_records;
	int id_p_to_c=0;
	final ArrayList<String> id_p = new ArrayList<String>();
	ArrayList<String> id_c=new ArrayList<String>();
	ArrayList<String> point=new ArrayList<String>();
	LinearLayout add_view;
	/**
	 * One progress dialog is reused by every request; it is made non-cancelable before each shown
	 * request and closed by that request's handler or by its thread's failure path.
	 */
	ProgressDialog loading;
	ScrollView scrol_all;
	LayoutInflater inflater_p,inflater_c;
	Button send_btn,go_btn;
	 /**
	  * Picks made in this session, one entry per rated row; ShowSpinTemp matches entries through
	  * getIdP and getPositionC against the row index, and SetUpView and an exam change reset the
	  * list.
	  */
	 ArrayList<SpinGetSet> data_view=new ArrayList<SpinGetSet>();
	 JSONArray json_array=new JSONArray();
	 JSONObject js_obj=new JSONObject();
	   String url_call,url_submit,server_resp,url_para,url_call_1;
	   JSONArray get_res=new JSONArray();
	   JSONArray get_res_subject=new JSONArray();
	   ArrayList<FeedBackExamGetSet> list_data_exam=new ArrayList<FeedBackExamGetSet>();
	   ArrayList<FeedBackSubjectGetSet> list_data_subject=new ArrayList<FeedBackSubjectGetSet>();
	   ExamAdapter eadapter;
	   SubjectAdapter sadapter;
	   /**
	    * Sent with the parameter and submit requests; "0" until the exam and subject replies set
	    * them, and the leading All subject entry is built with "0" as well.
	    */
	   String exam_id="0",subject_id="0";
	   JSONArray array_para=new JSONArray();
	   JSONObject obj_para=new JSONObject();
	   JSONArray subject_array_temp=new JSONArray();
	   JSONArray param_array_temp=new JSONArray();
	   /**
	    * show_data holds one entry per subject and parameter in server order, indexed by the
	    * running row number SetUpView assigns; show_rank_data holds the rating choices offered in
	    * the picker.
	    */
	   ArrayList<SpinShowGetSet> show_data=new ArrayList<SpinShowGetSet>();
	   ArrayList<SpinRankGetSet> show_rank_data=new ArrayList<SpinRankGetSet>();
	   TextView currentSelection; 
	   /**
	    * call_first stays 0 until Go is pressed; while it is 0, a subject reply in SyncMethod_One
	    * requests the parameters by itself.
	    */
	   int pos=0,pos_select=0,call_first=0;
	   ListView listview;
	   RankShowAdapter rank_adapter;
	   /**
	    * total_all is the number of rows still unrated after SetUpView, and the send button needs
	    * data_view to hold exactly that many picks.
	    */
	   int total_all=0;
	   int all_visible=0;
	   int all_invisible=0;
	/**
	 * Builds the screen and wires the buttons and labels, then starts the exam request and,
	 * separately, a bubble-count request; the rest of the loading chain runs inside the request
	 * handlers.
	 */
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	
	  View rootView = inflater.inflate(R.layout.teachersfeedbackscreen, container, false);
	  mcontext=getActivity();
	  all_stuff=new GetAllStuff();
	  atb=new Act_TabBar();
	  mSettings=new Settings(mcontext);
	  // Both inflaters come from the same system service; SetUpView uses one for subject rows and
	  // the other for parameter rows.
	  inflater_p = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  inflater_c = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  loading=new ProgressDialog(mcontext);
	  no_records=(TextView)rootView.findViewById(R.id.no_records);
	  scrol_all=(ScrollView)rootView.findViewById(R.id.scrol_all);
	  exam_txt=(TextView)rootView.findViewById(R.id.exam_txt);
	  sub_txt=(TextView)rootView.findViewById(R.id.sub_txt);
	  send_btn=(Button)rootView.findViewById(R.id.send_btn);
	  go_btn=(Button)rootView.findViewById(R.id.go_btn);
	  add_view=(LinearLayout)rootView.findViewById(R.id.add_view);
	  class_txt=(TextView)rootView.findViewById(R.id.class_txt);
	  division_txt=(TextView)rootView.findViewById(R.id.division_txt);
	  
	   //send_btn
	  send_btn.setOnClickListener(new View.OnClickListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			try
	          {
				// An empty data_view warns only when rows are waiting; with total_all 0
				// (everything already rated, or no rows) the click does nothing.
				if(data_view.size()>0)
				{
					// Submits only when every unrated row has a pick: with total_all 4 and three
					// picks, 3 differs from 4 and the error dialog shows instead.
					if(data_view.size()==total_all)
					{
						JSONArray final_send=new JSONArray();
						JSONObject final_obj=new JSONObject();
						JSONArray send_rating=new JSONArray();
						JSONObject send_obj=new JSONObject();
						// The stored login data is parsed as JSON, and its id is sent as parent_id
						// here and in the parameter and bubble-count requests.
						String parent_id_count=new org.json.JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
						 
						 final_obj.put("school_id", AppConstant.School_id);
				         final_obj.put("exam_id", exam_id);
				         final_obj.put("parent_id",parent_id_count);
				         
				         // Only rows picked in this session are sent; rows that already had a
				         // rating never enter data_view, because their picker never opens.
				         for(int g=0;g<data_view.size();g++)
				         {
				        	 send_obj=new JSONObject();
				        	 send_obj.put("parameter_id",data_view.get(g).getPara_id());
				        	 send_obj.put("rating_id",data_view.get(g).getIdC());
				        	 send_obj.put("subject_id",data_view.get(g).getSubject_id());
				        	 send_obj.put("teacher_id",data_view.get(g).getTeacher_id());
				        	 send_rating.put(send_obj);
				         }
				         
				         final_obj.put("rating_values",send_rating);
				         final_send.put(final_obj);
				         
				         // The payload is a one-element JSON array appended to the submit URL as
				         // text, the same way the other requests here build their URLs.
				         url_submit=mSettings.getTeacher_feedback_Submit()+final_send.toString();
				         if(all_stuff.isNetworkAvailable(mcontext))
						 {
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							
							// Because the dialog cannot be cancelled, the screen stays blocked
							// until SyncMethod_Submit's handler or its thread failure path closes
							// it.
							SyncMethod_Submit(url_submit);
						 }
						 else
						 {
							 all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext); 
	                   }
					}
					else
					{
						all_stuff.DailogShow("Error!","Please provide feedback for all parameters.", mcontext); 
	               
					}
				}
				else
				{
					if(total_all>0)
					{
						all_stuff.DailogShow("Error!","Please provide feedback for all parameters.", mcontext); 
	              
					}
				}
	          }
	      	catch(Exception e)
	      	{
	      		e.printStackTrace();
	      	}
			}
	});
	  
	  //go_btn
		
	   go_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// SyncMethod_One reads this flag; once Go has been pressed, a subject reply no longer
			// requests the parameters by itself.
			call_first=1;
			try{
				// Both lists fill only from server replies, so Go does nothing until the exam and
				// subject requests have succeeded.
				if((list_data_exam.size()>0)&&(list_data_subject.size()>0))
				{
					String parent_id_count=new org.json.JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
	         
	         
	         all_stuff.Get_Both_id(mcontext);
	         
	         // Carries the current exam_id and subject_id, so after picking an exam or subject in
	         // the dialogs this request loads the matching rows.
	         array_para=new JSONArray();
	         obj_para=new JSONObject();
	         obj_para.put("school_id", AppConstant.School_id);
	         obj_para.put("student_id", AppConstant.Student_id);
	         obj_para.put("class_id", AppConstant.Class_id);
	         obj_para.put("division_id", AppConstant.Division_id);
	         obj_para.put("parent_id", parent_id_count);
	         obj_para.put("subject_id", subject_id);
	         obj_para.put("exam_id",exam_id);
	         array_para.put(obj_para);
	         
	         url_para=mSettings.getTeacher_Feedback_Parameter()+array_para.toString();
	         
	         if(all_stuff.isNetworkAvailable(mcontext))
	 		 {
	 		
	 			loading.setMessage("\tLoading...");
	 			loading.setCanceledOnTouchOutside(false);
	 			loading.setCancelable(false);
	 			loading.show();
	 			SyncMethod_SetData(url_para);
	 		 }
	 		 else
	 		 {
	 			all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext);
	           }
	         
				}
	        	}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
	});
	   
	  // Start of the loading chain: the class's exams come first; their reply triggers the subject
	  // request, which triggers the parameter request.
	  try{
		  all_stuff.Get_Both_id(mcontext);
		  class_txt.setText(""+AppConstant.Standard);
		  division_txt.setText(""+AppConstant.Division_Show);
		  
		  	json_array=new JSONArray();
			js_obj=new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("class_id", AppConstant.Class_id);
			json_array.put(js_obj);
			
	        url_call=mSettings.getTeacher_Feedback_Exam()+json_array.toString();
	       
			
	  if(all_stuff.isNetworkAvailable(mcontext))
		 {
			loading.setMessage("\tLoading...");
			loading.setCanceledOnTouchOutside(false);
			loading.setCancelable(false);
			loading.show();
			
			SyncMethod(url_call);
		 }
		 else
		 {
			 all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext); 
       }
	  }
	  catch(Exception e)
	  {
		  e.printStackTrace();
	  }
	  //exam_txt
	  exam_txt.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The exam and subject pickers open only after their lists have arrived; before that a
			// tap is ignored.
			if(list_data_exam.size()>0)
			{
				DailogExam(mcontext,list_data_exam);
			}
			   
		}
	});
	  
	  //SUBJECT
	  
	  sub_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(list_data_subject.size()>0)
				{
					DailogSubject(mcontext,list_data_subject);
				}  
				   
			}
		});
		  
	  //bubble_count 
	  
	     try{
		 // Runs apart from the feedback chain: the payload goes to SyncMethodBubbleCount as a JSON
		 // array, with the bubble-count URL passed separately rather than appended. A failure
		 // here, including one in parsing the login data, is only logged.
		 JSONArray final_send=new JSONArray();
		 JSONObject final_obj=new JSONObject();
		 String url_bubble_count;
		 String parent_id_count=new org.json.JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
		 
		 all_stuff.Get_Both_id(mcontext);
		 final_obj.put("school_id", AppConstant.School_id);
         final_obj.put("parent_id", parent_id_count);
         final_obj.put("student_id", AppConstant.Student_id);
         
         final_send.put(final_obj);
         
         url_bubble_count = mSettings.getBubbleCount();
	    all_stuff.SyncMethodBubbleCount(mcontext,final_send,url_bubble_count); 
	 }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	 
	return rootView;
	  
	 }
	
	    //SyncMethod
    public void SyncMethod(final String GetUrl) {
    // Handler() binds to the looper of the thread that calls SyncMethod, the main thread here, so
    // handleMessage may touch views; the background thread below only fetches and posts.
    final Handler handler11 = new Handler() {
        public void handleMessage(Message msg) {
            // The reply travels in the message bundle under "message": "0" means no exams, "2" is
            // ignored, and anything else must be a JSON array of objects with id, exam_name and
            // is_grading.
            String aResponse = msg.getData().getString("message");
            Log.e("responce", "screen>>"+aResponse);
            loading.cancel();
        	try
			{
				if(aResponse.equalsIgnoreCase("0"))
		        {
		        //no records
					
					scrol_all.setVisibility(View.GONE);
		        	send_btn.setVisibility(View.GONE);
		        	no_records.setVisibility(View.VISIBLE);
		        	add_view.removeAllViews();
		    	 
		        }
		        else if(aResponse.equalsIgnoreCase("2"))
		        {
		        //nothing is shown for this response
		        }
		        else
		        {
		        // The grid and send button are shown before parsing, so they stay visible even if
		        // the parse then fails.
		        scrol_all.setVisibility(View.VISIBLE);
		    	send_btn.setVisibility(View.VISIBLE);
		    	no_records.setVisibility(View.GONE);
		    	// An empty array parses, but getJSONObject(0) below then throws; the catch leaves
		    	// list_data_exam empty, so the exam picker and Go stay inert.
		    	get_res=new JSONArray(aResponse);
		    	
		    	list_data_exam=new ArrayList<>();
		    	
		    	for(int aa=0;aa<get_res.length();aa++)
		    	{
		    		
		    		list_data_exam.add(new FeedBackExamGetSet(get_res.getJSONObject(aa).getString("id"),
		    				get_res.getJSONObject(aa).getString("exam_name"),get_res.getJSONObject(aa).getString("is_grading")));
		    	
		    	}
		    	// The first exam becomes the current one, and exam_id is what the parameter and
		    	// submit requests send.
		    	exam_txt.setText(get_res.getJSONObject(0).getString("exam_name"));
		       
		    	JSONArray js1=new JSONArray();
				JSONObject jo1=new JSONObject();
				exam_id=get_res.getJSONObject(0).getString("id");
				
				
				jo1.put("exam_id",get_res.getJSONObject(0).getString("id"));
			    jo1.put("school_id",AppConstant.School_id);
			    jo1.put("student_id", AppConstant.Student_id);
			    js1.put(jo1);
				// Subject request: the chosen exam plus the school and student ids as a
				// one-element JSON array; the loading dialog was closed above and is not shown
				// again for this call.
				url_call_1=mSettings.getTeacher_Feedback_Subject()+js1.toString();
				
				SyncMethod_One(url_call_1);
		        }
		        }
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }
			}
}; 

// Create new thread to perform some task in back end
Thread background = new Thread(new Runnable() {
// This request calls fetchResult, while the others use fetchResult1; any Throwable, including a
// null URL failing at trim, ends the thread after closing the dialog.
public void run() {
try {
String url = GetUrl;
url = url.trim();
String SetServerString = all_stuff.fetchResult(url);

threadMsg(SetServerString);

} catch (Throwable t) {
// just end the background thread
loading.cancel();
Log.e("Animation", "Thread  exception " + t);
}
}

private void threadMsg(String msg) {

// Empty replies never reach the handler; they close the loading dialog and report a connection
// error. A null reply makes msg.equals throw, and the catch in run ends
// the thread.
if (!msg.equals(null) && !msg.equals("")) {

Message msgObj = handler11.obtainMessage();

Bundle b = new Bundle();

b.putString("message", msg);

msgObj.setData(b);

handler11.sendMessage(msgObj);
} else {
loading.cancel();
all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
}
}
});
// Start thread
background.start();
}
    
 //SUBJECT
    
    public void SyncMethod_One(final String GetUrl) {
    	    // A "0" reply here hides the grid and shows the no-records text, unlike
    	    // SyncMethod_One_Extra; this handler never touches the loading dialog, which
    	    // SyncMethod closed before the call.
    	    final Handler handler11 = new Handler() {
    	        public void handleMessage(Message msg) {
    	            String aResponse = msg.getData().getString("message");
    	        	try
    				{
    					if(aResponse.equalsIgnoreCase("0"))
    			        {
    			        //no records
    			 		 send_btn.setVisibility(View.GONE);
    			 		 no_records.setVisibility(View.VISIBLE);
    			 		 scrol_all.setVisibility(View.GONE);
    			    	 add_view.removeAllViews();
    			        }
    			        else if(aResponse.equalsIgnoreCase("2"))
    			        {
    			        //nothing is shown for this response
    			        }
    			        else
    			        {
    			        	
    			        	scrol_all.setVisibility(View.VISIBLE);
    				    	send_btn.setVisibility(View.VISIBLE);
    				    	no_records.setVisibility(View.GONE);
    			    	
    			    	// Expects a JSON array of objects with id, subject and subject_id; each
    			    	// becomes an entry after the leading All entry, so picker position 1 is
    			    	// the first server subject.
    			    	get_res_subject=new JSONArray(aResponse);
    		    	
    			    	//first entry stands for all subjects
    			    	list_data_subject=new ArrayList<>();
    			    	list_data_subject.add(new FeedBackSubjectGetSet("0", "All" , "0"));
    			    	
    			    	for(int aa=0;aa<get_res_subject.length();aa++)
    			    	{
    			    		
    			    		list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject.getJSONObject(aa).getString("id"),
    			    				get_res_subject.getJSONObject(aa).getString("subject"),get_res_subject.getJSONObject(aa).getString("subject_id")));
    			    	
    			    	}
    			    	
    			    	// With All selected by default, the automatic parameter request below
    			    	// sends the subject_id taken from that entry.
    			    	sub_txt.setText(list_data_subject.get(0).getSName());
    			    	subject_id=list_data_subject.get(0).getSid();
    			    	
    			    	//on first load the parameters are fetched right away
    			    	if(call_first==0)
    			    	{
    				try{
    					
    					String parent_id_count=new org.json.JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
    			         
    			         
    			         all_stuff.Get_Both_id(mcontext);
    			         
    			         // Same parameter request as the Go button, built from the exam chosen in
    			         // SyncMethod and the All subject.
    			         array_para=new JSONArray();
    			         obj_para=new JSONObject();
    			         obj_para.put("school_id", AppConstant.School_id);
    			         obj_para.put("student_id", AppConstant.Student_id);
    			         obj_para.put("class_id", AppConstant.Class_id);
    			         obj_para.put("division_id", AppConstant.Division_id);
    			         obj_para.put("subject_id", subject_id);
    			         obj_para.put("exam_id",exam_id);
    			         obj_para.put("parent_id", parent_id_count);
    			         array_para.put(obj_para);
    			         
    			         url_para=mSettings.getTeacher_Feedback_Parameter()+array_para.toString();
    			         
    			         if(all_stuff.isNetworkAvailable(mcontext))
    			 		 {
    			 			loading.setMessage("\tLoading...");
    			 			loading.setCanceledOnTouchOutside(false);
    			 			loading.setCancelable(false);
    			 			loading.show();
    			 			SyncMethod_SetData(url_para);
    			 		 }
    			 		 else
    			 		 {
    			 			all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext);
    			           }
    			         
    				}
    				catch(Exception e)
    				{
    					e.printStackTrace();
    				}
    		    	}
    		
    			        }
    			        }
    			        catch(Exception e)
    			        {
    			        	e.printStackTrace();
    			        }
    				}
    	}; 

    	// Create new thread to perform some task in back end
    	Thread background = new Thread(new Runnable() {
    	public void run() {
    	    try {
    	       String url = GetUrl;
    	       url = url.trim();
    	       String SetServerString = all_stuff.fetchResult1(url);

    	       threadMsg(SetServerString);
    	    
    	    } catch (Throwable t) {
    	        // just end the background thread
    	        Log.e("Animation", "Thread  exception " + t);
    	    }
    	}

    	// An empty reply is dropped here without an error dialog; a null one throws, and run's
    	// catch only logs it.
    	private void threadMsg(String msg) {

    	    if (!msg.equals(null) && !msg.equals("")) {

    	        Message msgObj = handler11.obtainMessage();

    	        Bundle b = new Bundle();

    	        b.putString("message", msg);

    	        msgObj.setData(b);

    	        handler11.sendMessage(msgObj);
    	    }
    	}
    	});
    	    // Start thread
    	    background.start();
   }
    
    //SUBJECT 
    
    public void SyncMethod_One_Extra(final String GetUrl) {
 	    // Called after an exam change in DailogExam: rebuilds the subject list as SyncMethod_One
 	    // does but never requests parameters, so Go must be pressed to load rows for the new exam.
 	    final Handler handler11 = new Handler() {
 	        public void handleMessage(Message msg) {
 	            String aResponse = msg.getData().getString("message");
 	            // Closes the dialog DailogExam showed, whatever the reply.
 	            loading.cancel();
 	        	try
 				{
 					if(aResponse.equalsIgnoreCase("0"))
 			        {
 			        //no records: the current subjects are kept
 			        }
 			        else if(aResponse.equalsIgnoreCase("2"))
 			        {
 			        //nothing is shown for this response
 			        }
 			        else
 			        {
 			    	get_res_subject=new JSONArray(aResponse);
 		    	
 			    	//first entry stands for all subjects
 			    	list_data_subject=new ArrayList<>();
 			    	list_data_subject.add(new FeedBackSubjectGetSet("0", "All" , "0"));
 			    	
 			    	
 			    	for(int aa=0;aa<get_res_subject.length();aa++)
 			    	{
 			    		
 			    		list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject.getJSONObject(aa).getString("id"),
 			    				get_res_subject.getJSONObject(aa).getString("subject"),get_res_subject.getJSONObject(aa).getString("subject_id")));
 			    	
 			    	}
 			    	
 			    	sub_txt.setText(list_data_subject.get(0).getSName());
 			    	subject_id=list_data_subject.get(0).getSid();
 			        }
 			        }
 			        catch(Exception e)
 			        {
 			        	e.printStackTrace();
 			        }
 				}
 	}; 

 	// Create new thread to perform some task in back end
 	Thread background = new Thread(new Runnable() {
 	public void run() {
 	    try {
 	       String url = GetUrl;
 	       url = url.trim();
 	       String SetServerString = all_stuff.fetchResult1(url);

 	       threadMsg(SetServerString);
 	    
 	    } catch (Throwable t) {
 	        // just end the background thread
 	    	loading.cancel();
 	        Log.e("Animation", "Thread  exception " + t);
 	    }
 	}

 	private void threadMsg(String msg) {

 	    if (!msg.equals(null) && !msg.equals("")) {

 	        Message msgObj = handler11.obtainMessage();

 	        Bundle b = new Bundle();

 	        b.putString("message", msg);

 	        msgObj.setData(b);

 	        handler11.sendMessage(msgObj);
 	    } else {
 	        loading.cancel();
 	        all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
 	    }
 	}
 	});
 	    // Start thread
 	    background.start();
}

    
    //SyncMethod_SetData
    
	    public void SyncMethod_SetData(final String GetUrl) {
	   	    final Handler handler11 = new Handler() {
	   	        public void handleMessage(Message msg) {
	   	            // Expects a JSON object with rating_listing, subject_listing and
	   	            // parameter_listing; there is no "2" case, so a "2" reply fails to parse as an
	   	            // object and ends in the outer catch, which shows the no-records text.
	   	            String aResponse = msg.getData().getString("message");
	   	          loading.cancel();
	   	        	try
	   				{
	   					if(aResponse.equalsIgnoreCase("0"))
	   			        {
	   			        //no records
	   						send_btn.setVisibility(View.GONE);
	   			 		 no_records.setVisibility(View.VISIBLE);
	   			 		 scrol_all.setVisibility(View.GONE);
	   			    	 add_view.removeAllViews();
	   			        }
	   			        else
	   			        {
	   			        	
	   			        	scrol_all.setVisibility(View.VISIBLE);
				    		send_btn.setVisibility(View.VISIBLE);
				    		no_records.setVisibility(View.GONE);
				    		
				    		
	   			    	 JSONObject result_data=new JSONObject(aResponse);
	   			    	
	   			    	 show_data=new ArrayList<SpinShowGetSet>();
	   			    	 show_rank_data=new ArrayList<SpinRankGetSet>();
	 	            	
	 	            	JSONArray rat_data=result_data.getJSONArray("rating_listing");
	 	            	
	 	            	subject_array_temp=new JSONArray();
	 	            	param_array_temp=new JSONArray();
	 	            	
	 	            	subject_array_temp=result_data.getJSONArray("subject_listing");
	 	            	param_array_temp=result_data.getJSONArray("parameter_listing");
	 	            	
	 	            	
	 	            	try
	 	            	{
	 	            	for(int r=0;r<rat_data.length();r++)
	 	            	{
	 	            		// The rating choices in server order; a position in the picker list is
	 	            		// an index into this list.
	 	            		show_rank_data.add(new SpinRankGetSet(rat_data.getJSONObject(r).getString("rating_id"),
	 			        		 			rat_data.getJSONObject(r).getString("rating_name"),
	 			        		 			rat_data.getJSONObject(r).getString("rating_value")));
	 	            	}
	 	            	
	 	            	//one entry per subject and parameter, holding the rating already given
	 	            	for(int cc=0;cc<subject_array_temp.length();cc++)
	 	            	{
	 	            		// Each subject brings its own rating_values, one per parameter;
	 	            		// SetUpView reads show_data by a running row number, so each subject's
	 	            		// list must match parameter_listing in length and order.
	 	            		JSONArray newdata=subject_array_temp.getJSONObject(cc).getJSONArray("rating_values");
	 	            		String sub_id=subject_array_temp.getJSONObject(cc).getString("subject_id");
	 	            		String teach_id=subject_array_temp.getJSONObject(cc).getString("teacher_id");
	 	            		
	 	            		for(int r=0;r<newdata.length();r++)
	 	            		{
	 	            			// Display fields start as the first rating choice, and the last
	 	            			// argument is the rating already stored for the row, which
	 	            			// SetUpView tests against "0" and against the rating ids. An empty
	 	            			// rating_listing makes this index 0 lookup throw, so the inner
	 	            			// catch skips SetUpView and the earlier rows stay on screen.
	 	            			show_data.add(new SpinShowGetSet(rat_data.getJSONObject(0).getString("rating_id"), 
	 	            				rat_data.getJSONObject(0).getString("rating_name"),
	 	            				rat_data.getJSONObject(0).getString("rating_value"),
	 	            				teach_id, 
		 			        				 newdata.getJSONObject(r).getString("parameter_id") , 
		 			        				sub_id,
		 			        				 newdata.getJSONObject(r).getString("rating_id")
                                ));
	 	            		}
	 	            	}
	 	           all_visible=	show_data.size();
		    		SetUpView(result_data.getJSONArray("subject_listing"), result_data.getJSONArray("parameter_listing"),rat_data);
	 	            	
	 	            	}
	 	            	catch(Exception e)
	 	            	{
	 	            		e.printStackTrace();
	 	            	}
				}//else
	   	        }
	   			catch(Exception e)
	   			{
	   				// Reached when the reply is neither "0" nor a valid object; scrol_all keeps
	   				// the visibility set above when the failure came after that line.
	   				send_btn.setVisibility(View.GONE);
	    		 	 no_records.setVisibility(View.VISIBLE);
	    			 add_view.removeAllViews();
	    			 e.printStackTrace();
	   			}
	   		}
	   	}; 

	   	// Create new thread to perform some task in back end
	   	Thread background = new Thread(new Runnable() {
	    // Same fetch-then-post pattern as the other requests; a Throwable here closes the dialog
	    // so the screen does not stay blocked.
	    public void run() {
	   	    try {
	   	    	String url = GetUrl;
	   	       url = url.trim();
	   	       String SetServerString = all_stuff.fetchResult1(url);

	   	       threadMsg(SetServerString);
	   	    
	   	    } catch (Throwable t) {
	   	        // just end the background thread
	   	    	loading.cancel();
	   	        Log.e("Animation", "Thread  exception " + t);
	   	    }
	   	}

	   	private void threadMsg(String msg) {

	   	    if (!msg.equals(null) && !msg.equals("")) {

	   	        Message msgObj = handler11.obtainMessage();

	   	        Bundle b = new Bundle();

	   	        b.putString("message", msg);

	   	        msgObj.setData(b);

	   	        handler11.sendMessage(msgObj);
	   	    } else {
	   	        loading.cancel();
	   	        all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
	   	    }
	   	}
	   	});
	   	    // Start thread
	   	    background.start();
}
	    
	  //SyncMethod_Submit
	    
	    public void SyncMethod_Submit(final String GetUrl) {
		   	    // Any reply other than "0" counts as success and opens the feedback tabs with
		   	    // CLEAR_TOP, which closes activities above an instance already in the task; on "0"
		   	    // only the dialog closes, and the picks stay for another try.
		   	    final Handler handler11 = new Handler() {
		   	        public void handleMessage(Message msg) {
		   	            String aResponse = msg.getData().getString("message");
		   	           loading.cancel();
		   	        	try
		   				{
		   					if(!aResponse.equalsIgnoreCase("0"))
		   			        {
		   			    	 Intent aa=new Intent(mcontext, FeebackTabActivity.class);
		   			         aa.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   			         startActivity(aa);
		   			        }
		   				}
		   				catch(Exception e)
		   				{
		   					e.printStackTrace();
		   				}
		   			}
		   	}; 

		   	// Create new thread to perform some task in back end
		   	Thread background = new Thread(new Runnable() {
		    public void run() {
		   	    try {
		   	    	String url = GetUrl;
		   	       url = url.trim();
		   	       String SetServerString = all_stuff.fetchResult1(url);

		   	       threadMsg(SetServerString);
		   	    
		   	    } catch (Throwable t) {
		   	        // just end the background thread
		   	    	loading.cancel();
		   	        Log.e("Animation", "Thread  exception " + t);
		   	    }
		   	}

		   	private void threadMsg(String msg) {

		   	    if (!msg.equals(null) && !msg.equals("")) {

		   	        Message msgObj = handler11.obtainMessage();

		   	        Bundle b = new Bundle();

		   	        b.putString("message", msg);

		   	        msgObj.setData(b);

		   	        handler11.sendMessage(msgObj);
		   	    } else {
		   	        loading.cancel();
		   	        all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
		   	    }
		   	}
		   	});
		   	    // Start thread
		   	    background.start();
	}
	    
	//SUBJECT ADAPTER
	    
	public class SubjectAdapter  extends BaseAdapter {

	/**
	 * Lists subject names for DailogSubject in the month_list_row layout; getItem and getItemId
	 * return null and 0, so the click handler reads list_data_subject by position.
	 */
	Intent msg;
	Context context;
	ArrayList<FeedBackSubjectGetSet> Items;
	private LayoutInflater mInflater;
	
	public SubjectAdapter(Context context,ArrayList<FeedBackSubjectGetSet> Items) {

			this.context = context;
			
			this.Items = Items;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

	@SuppressLint("NewApi")
	@Override
	public int getCount() {

			return Items.size();

		}
 		public Object getItem(int arg0) {

			return null;

		}

		public long getItemId(int position) {

			return 0;

		}


		/**
		 * Rows are inflated once and their holder kept in the view tag, so a recycled row only has
		 * its text reset.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
						
			View rowView = convertView;

		if (rowView == null) {

			rowView = mInflater.inflate(R.layout.month_list_row, parent, false);
			setViewHolder(rowView);    
		}
						ViewHolder vh = (ViewHolder) rowView.getTag();

						try{
									
							vh.header_title.setText(Items.get(position).getSName());
				}
				catch(Exception e)
				{
			    	e.printStackTrace();

				}
    
				return rowView;
		  
		}
		private void setViewHolder(View rowView) {

		ViewHolder vh = new ViewHolder();
						
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);

			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			
					
		rowView.setTag(vh);   

		}
		private class ViewHolder
	  

	{
		
		public ImageView icon;

		public TextView header_title;

	}
	
	}
	
  //EXAM ADAPTER
	    
	public class ExamAdapter  extends BaseAdapter {

	Intent msg;
	Context context;
	ArrayList<FeedBackExamGetSet> Items;
	private LayoutInflater mInflater;
	
	public ExamAdapter(Context context,ArrayList<FeedBackExamGetSet> Items) {

			this.context = context;
			
			this.Items = Items;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

	@SuppressLint("NewApi")
	@Override
	public int getCount() {

			return Items.size();

		}
 		public Object getItem(int arg0) {

			return null;

		}

		public long getItemId(int position) {

			return 0;

		}


		public View getView(int position, View convertView, ViewGroup parent) {
						
			View rowView = convertView;

		if (rowView == null) {

			rowView = mInflater.inflate(R.layout.month_list_row, parent, false);
			setViewHolder(rowView);    
		}
						ViewHolder vh = (ViewHolder) rowView.getTag();

						try{
									
							vh.header_title.setText(Items.get(position).getName());
				}
				catch(Exception e)
				{
			    	e.printStackTrace();

				}
    
				return rowView;
		  
		}
		private void setViewHolder(View rowView) {

		ViewHolder vh = new ViewHolder();
						
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);

			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			
					
		rowView.setTag(vh);   

		}
		private class ViewHolder
	  

	{
		
		public ImageView icon;

		public TextView header_title;

	}
	
	}
	
		 //EXAM DAILOG
    
	 public void DailogExam(Context mcontext,ArrayList<FeedBackExamGetSet> data_get)
		{
			try
			
			{
				

			// The list shows data_get, but a click reads list_data_exam by position; the exam_txt
			// handler passes that same list, so the positions line up.
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.feedbackexam_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			int width = WindowManager.LayoutParams.MATCH_PARENT;
			int height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView title_lbl=(TextView) dialog.findViewById(R.id.title_lbl);   
			title_lbl.setText("Select Exam");
			TextView cancellbl= (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new View.OnClickListener() {
					
						@Override 
					public void onClick(View v) {
						dialog.cancel();
					}});   
							
							ListView listview_mon=(ListView)dialog.findViewById(R.id.listView1);
	    					eadapter=new ExamAdapter(mcontext,data_get);
	    					listview_mon.setAdapter(eadapter);
	    			    	eadapter.notifyDataSetChanged();
	    						
	    						
	    					listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			    			@Override
	    				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	    				long arg3) {
	    		   					try
	    							{
	    		   		
	    		   					exam_txt.setText(list_data_exam.get(arg2).getName());
	    		   					JSONArray js1=new JSONArray();
	    		   					JSONObject jo1=new JSONObject();
	    		   					// Changing the exam updates exam_id at once, but subject_id
	    		   					// keeps its old value until the new subject list arrives and
	    		   					// resets it to "All". The rows and picks of the previous exam
	    		   					// are dropped, so they are never sent under the new one.
	    		   					exam_id=list_data_exam.get(arg2).getId();
	    		   					add_view.removeAllViews();
	    		   					data_view=new ArrayList<SpinGetSet>();
	    		   					send_btn.setVisibility(View.GONE);
	    		   					
	    		   					
	    		   					// Subject request for the new exam, with the same payload
	    		   					// SyncMethod builds.
	    		   					jo1.put("exam_id",list_data_exam.get(arg2).getId());
	    		   				    jo1.put("school_id",AppConstant.School_id);
	    		   				    jo1.put("student_id", AppConstant.Student_id);
	    		   				    js1.put(jo1);
	    		   					url_call_1=mSettings.getTeacher_Feedback_Subject()+js1.toString();
	    		   		    	
	    		   					// Shown here because SyncMethod_One_Extra's handler closes it,
	    		   					// while SyncMethod_One's would not.
	    		   					loading.setMessage("\tLoading...");
	    		   					loading.setCanceledOnTouchOutside(false);
	    		   					loading.setCancelable(false);
	    		   					loading.show(); 
	    		   		    	
	    		   		    	 SyncMethod_One_Extra(url_call_1);
	    		   				}
	         catch(Exception e)
	         {
	   	        	e.printStackTrace();
	   			 }   
		  					 
		        // Runs whether or not the request started, so a failure above still closes the
		        // picker.
		        dialog.cancel(); 

		  			}
	    	   		
	    	   			});
	    		
	    			dialog.show();
	    		
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}

	 
	//SUB DAILOG
	public void DailogSubject(Context mcontext,ArrayList<FeedBackSubjectGetSet> data_get)
	{
		try
		
		{
			

		// Only the label and subject_id change on a pick; the rows on screen and data_view stay
		// until Go reloads the parameters and SetUpView rebuilds them.
		final Dialog dialog = new Dialog(mcontext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.feedbacksubject_layout);
		dialog.getWindow().setGravity(Gravity.CENTER);
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView subject_txt=(TextView) dialog.findViewById(R.id.title_lbl);   
		subject_txt.setText("Select Subject");
		TextView cancellbl= (TextView) dialog.findViewById(R.id.cancelbtn);
		cancellbl.setOnClickListener(new View.OnClickListener() {
				
					@Override 
				public void onClick(View v) {
					dialog.cancel();
				}});   
						
						ListView listview_mon=(ListView)dialog.findViewById(R.id.listView1);
    					sadapter=new SubjectAdapter(mcontext,data_get);
    					listview_mon.setAdapter(sadapter);
    			    	sadapter.notifyDataSetChanged();
    						
    						
    					listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			    			@Override
    				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
    				long arg3) {
	 			
    					// arg2 indexes list_data_subject, whose position 0 is the All entry.
    					sub_txt.setText(list_data_subject.get(arg2).getSName());
    					subject_id=list_data_subject.get(arg2).getSid();
    			       
    					dialog.cancel(); 
    		    }});
    		
    			dialog.show();
    		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	    
	    //SetUpView
		public void SetUpView(JSONArray subject_list,JSONArray para_list,JSONArray ratdata)
		{
			// Builds a subject row for each subject_list entry, with a rating row for each
			// para_list entry inside it. Two subjects and three parameters give six rating rows
			// numbered 0 to 5 across subjects, so row 3 is the first parameter of the second
			// subject. show_data is read by that number, data_view is reset, and total_all becomes
			// the count of unrated rows.
			try
			{
				add_view.removeAllViews();
				
				
				data_view=new ArrayList<SpinGetSet>();
				LinearLayout ll_to_show=new LinearLayout(mcontext);
				ll_to_show.setOrientation(LinearLayout.VERTICAL);
				
				// incr counts every row built and incr_final the rows whose stored rating matched
				// a choice; their difference is total_all.
				int incr=0;
				int incr_final=0;
				
				
				for(int p=0;p<subject_list.length();p++)
				{
					
					 // With a null root the attach flag has no effect, and the row is only placed
					 // when it is added to ll_to_show below.
					 View parentView = inflater_p.inflate(R.layout.teacher_feedback_row, null, true);
					 
					 LinearLayout main_view= (LinearLayout) parentView.findViewById(R.id.main_view);
					 // Ids and tags reuse the loop index, so several views share an id; nothing
					 // looks views up by these ids, and the click handler reads its own view's tag
					 // and id.
					 main_view.setId(p);
					 main_view.setTag(p);
					 
					 
					 LinearLayout parent_view= (LinearLayout) parentView.findViewById(R.id.parent_view);
					 parent_view.setId(p);
					 parent_view.setTag(p);
					 
					 
					 TextView title=(TextView) parentView.findViewById(R.id.title_txt);
					 title.setTag(p);
					 title.setId(p);
					 
					 title.setText(subject_list.getJSONObject(p).optString("subject"));
					 TextView t_name=(TextView) parentView.findViewById(R.id.t_name);
					 t_name.setTag(p);
					 t_name.setId(p);
    				
    				t_name.setText(subject_list.getJSONObject(p).optString("teacher_name"));
    				LinearLayout child_view= (LinearLayout) parentView.findViewById(R.id.child_view);
    				child_view.setId(p);
    				child_view.setTag(p);
    				
    				
    				pos=p;
    				
    				LinearLayout ll_to_show1=new LinearLayout(mcontext);
    				ll_to_show1.setOrientation(LinearLayout.VERTICAL);
    				
    					for(int c=0;c<para_list.length();c++)
    					{
    						
    						// Incremented before use, so incr-1 is the current row's index into
    						// show_data.
    						incr++;
    						
								
								View childView_ll = inflater_c.inflate(R.layout.teacher_feedback_row_child, null, true);
    							LinearLayout child_l = (LinearLayout) childView_ll.findViewById(R.id.child_main_view);
    							child_l.setId(c);
    							child_l.setTag(c);
    							
    							
    							
								TextView name_txt=(TextView)childView_ll.findViewById(R.id.name_txt);
								name_txt.setTag(c);
								name_txt.setId(c);
								
								name_txt.setText(para_list.getJSONObject(c).optString("parameters"));
								
								// rows are numbered across all subjects so they index show_data
								LinearLayout ll_bg=(LinearLayout) childView_ll.findViewById(R.id.ll_bg);
								ll_bg.setId(incr-1);
								ll_bg.setTag(incr-1);
								
								
								ImageView img_arrow=(ImageView) childView_ll.findViewById(R.id.img_arrow);
								img_arrow.setTag(incr-1);
								img_arrow.setId(incr-1);
								
    							TextView rank_spin=(TextView)childView_ll.findViewById(R.id.spin_c);
    							
    							rank_spin.setTag(incr-1);
    							rank_spin.setId(incr-1);
    				  // A stored rating of "0" marks the row as open: it shows Select with the
    				  // arrow and can be picked.
    				  if(show_data.get(incr-1).getRatChack_id().equalsIgnoreCase("0"))
      				  {
    					  
    					  rank_spin.setText("Select");
    					  
    					  ll_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_line));
    					  img_arrow.setVisibility(View.VISIBLE);
    					  
    					  
    				  }
    		    	  else
    		    	  {
    		    		  // A stored rating that matches a choice fills the label and the entry's
    		    		  // display fields and counts toward incr_final; the row then shows
    		    		  // without its arrow, and its click handler does nothing.
    		    		  for(int ss=0;ss<ratdata.length();ss++)
    		    		  {
    		    			  if(show_data.get(incr-1).getRatChack_id().equalsIgnoreCase
    		    					  (ratdata.getJSONObject(ss).getString("rating_id")))
    		    			  {
    		    				  rank_spin.setText(ratdata.getJSONObject(ss).getString("rating_name"));
    		        			  
    		        			  show_data.get(incr-1).setRat_id(ratdata.getJSONObject(ss).getString("rating_id"));
    		        			  show_data.get(incr-1).setRat_name(ratdata.getJSONObject(ss).getString("rating_name"));
    		        			  show_data.get(incr-1).setRat_value(ratdata.getJSONObject(ss).getString("rating_value"));
    		        			  
    		        			  incr_final++;
    		        			  
    		        			  ll_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_line_white));
    		        			  img_arrow.setVisibility(View.GONE);
    		    			  }
    		    		  }
    		    	  }
    							
	     				rank_spin.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                     		  try{
                     			  
                     			  // Tag and id both hold the row index, so tt_p and tt_c are
                     			  // equal; ShowSpinTemp uses them as the key for the pick, and
                     			  // tt_c to read the row's teacher, parameter and subject.
                     			  int tt_p=(Integer)rank_spin.getTag();
             	            		int tt_c=Integer.valueOf(rank_spin.getId());
                     			  
                     			 pos_select=tt_c;
                      		 
                     			// only rows not yet rated can be chosen
                      		 if (show_data.get(pos_select).getRatChack_id().equalsIgnoreCase("0")) {
                     			
                     		      ShowSpinTemp(rank_spin, tt_p, tt_c);
                     	     }
                     		  
                     		  }
      		        	
                     		  catch(Exception e)
                      		{
                     			  e.printStackTrace();
                     		  
                      		}
                        
                        }
                     });	

    								// Children are added in order, so index c equals the current
    								// child count.
    								ll_to_show1.addView(childView_ll,c);
    							}
						
						child_view.addView(ll_to_show1);
						
						ll_to_show.addView(parentView);
						
						
					} 				
				
				// The whole grid is added once, after both loops, into the container cleared at
				// the start.
				add_view.addView(ll_to_show);
				
				// rows still waiting for a rating
				total_all=incr-incr_final;
				all_invisible=total_all;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Runs after the try, so it also runs when an exception ended the loops early, using
			// whatever total_all then holds; with six rows all rated before, total_all is 0 and
			// the send button hides.
			if(total_all==0)
			{
				send_btn.setVisibility(View.GONE);
			}
			else
			{
			    send_btn.setVisibility(View.VISIBLE);
			}
			
		}
		
		
		//ShowSpinTemp
public void ShowSpinTemp(final View  v,final int tt_p,final int tt_c)

{
	
	
try
{
	
	// Opens a picker over show_rank_data; choosing position arg2 records that rating's id for the
	// row, writes its name into the tapped view v and closes the picker, while Cancel leaves the
	// row unchanged.
	final Dialog dialog = new Dialog(mcontext);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.spinrank_layout);
	dialog.getWindow().setGravity(Gravity.CENTER);
	int width = WindowManager.LayoutParams.MATCH_PARENT;
	int height = WindowManager.LayoutParams.WRAP_CONTENT;
	dialog.getWindow().setLayout(width, height);
	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	
	TextView view= (TextView) dialog.findViewById(R.id.title_lbl);
	
	TextView cancellbl=(TextView) dialog.findViewById(R.id.cancelbtn);
	
	cancellbl.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		dialog.cancel();	
		}
	});   
	
	ListView listview_mon=(ListView)dialog.findViewById(R.id.listView1);

	// A new adapter over the shared rating list is built each time the picker opens.
	rank_adapter=new RankShowAdapter(mcontext,show_rank_data);
	listview_mon.setAdapter(rank_adapter); 
	rank_adapter.notifyDataSetChanged();
	
	
	listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    
   		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
   			try
			{
   				// cc flags that the row already has a pick; picking the same row again replaces
   				// its rating instead of adding a second entry, which keeps data_view.size() equal
   				// to the number of distinct rows picked, as the send check needs.
   				int cc = 0;
   				
   				if(data_view.size()>0)
   				{
   					// update the row if it was already rated in this session
   					for(int g=0;g<data_view.size();g++)
   					{
   						if(data_view.get(g).getIdP().equalsIgnoreCase(""+tt_p)&&
   								data_view.get(g).getPositionC().equalsIgnoreCase(""+tt_c))
   						{
   							cc=1;
   							
   						data_view.get(g).setIdC(show_rank_data.get(arg2).getRat_id());
   						
   						currentSelection = (TextView) v;
						currentSelection.setText(show_rank_data.get(arg2).getRat_name());
   						}
   					}   					
   					
	   				if(cc==0)
   					{
	   					try
		    			{
    					// A new pick is keyed by the row index and copies teacher, parameter and
    					// subject from show_data at that index, so the submit payload can be built
    					// from data_view alone.
    					data_view.add(new SpinGetSet(""+tt_p, show_rank_data.get(arg2).getRat_id(), ""+tt_c,show_data.get(tt_c).getTeacher_id(),show_data.get(tt_c).getParam_id(),show_data.get(tt_c).getSubject_id()));
    					
    					currentSelection = (TextView) v;
    					currentSelection.setText(show_rank_data.get(arg2).getRat_name());
	   					}
	    			
	    				catch(Exception e)
		    			{
		    				e.printStackTrace();
		    			}
	   				}
   					
   				}
   				else
    			{
    				try
	    			{
    				// Same add as above, for the first pick of the session while data_view is
    				// empty.
    				data_view.add(new SpinGetSet(""+tt_p, show_rank_data.get(arg2).getRat_id(), ""+tt_c,show_data.get(tt_c).getTeacher_id(),show_data.get(tt_c).getParam_id(),show_data.get(tt_c).getSubject_id()));
    				
					currentSelection = (TextView) v;
					currentSelection.setText(show_rank_data.get(arg2).getRat_name());
    			}
    			
    			catch(Exception e)
    			{
    				e.printStackTrace();
    			}
    			}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Closes the picker even if recording the pick failed.
			dialog.cancel();
		}});
	
	dialog.show();
	
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	 
}

	
	/**
	 * Lists rating names for ShowSpinTemp; like the other adapters it returns null and 0 for item
	 * and id, so the click handler reads show_rank_data by position.
	 */
	public class RankShowAdapter extends BaseAdapter{

    	
    	Intent msg;
    	Context context;
    		ArrayList<SpinRankGetSet> Items;
    		private LayoutInflater mInflater;
    		
    	public RankShowAdapter(Context context,ArrayList<SpinRankGetSet> Items) {

    			this.context = context;
    			
    			this.Items = Items;
    			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    		}

    	@SuppressLint("NewApi")
    	@Override
    	public int getCount() {

    			return Items.size();

    		}
     		public Object getItem(int arg0) {

    			return null;

    		}

    		public long getItemId(int position) {

    			return 0;

    		}


    		/**
    		 * Uses the same row layout and holder scheme as the exam and subject lists, showing
    		 * each choice's rating name.
    		 */
    		public View getView(int position, View convertView, ViewGroup parent) {
    						
    			View rowView = convertView;

    		if (rowView == null) {

    			rowView = mInflater.inflate(R.layout.month_list_row, parent, false);
    			setViewHolder(rowView);    
    		}
    						ViewHolder vh = (ViewHolder) rowView.getTag();

    						try{
    									
    							vh.header_title.setText(Items.get(position).getRat_name());
    					}
    					catch(Exception e)
    					{
    				    	e.printStackTrace();

    					}
    		    
    					return rowView;
    			  
    			}
    			private void setViewHolder(View rowView) {

    			ViewHolder vh = new ViewHolder();
    							
    				vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);

    		
    				vh.icon = (ImageView) rowView.findViewById(R.id.icon);			
    			
    						
    			rowView.setTag(vh);   

    			}
    			private class ViewHolder

    		{
    			
    			public ImageView icon;   
    			public TextView header_title;

    		}
    		
    		}
}
