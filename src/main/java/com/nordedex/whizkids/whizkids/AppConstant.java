/*
 * Holds app-wide configuration and state as public static fields of one class: server base
 * addresses, endpoint path fragments ending in a query key, and the current student, school,
 * class, exam and shop selections. No field is final, so any code can overwrite a value and every
 * later reader sees the change. The JSON objects and the list are single shared instances created
 * once when the class loads.
 */
package com.nordedex.whizkids.whizkids;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConstant {

    public static String STUDENT_BIRTH_DATE = "STUDENT_BIRTH_DATE";

    public static String response = "0";

    public static String response1 = "";

    public static int istablet = 0;

    public static int Which_data = 1;

    /**
     * Base addresses end in "/" and fragments have no leading slash, so base plus fragment plus a
     * value forms a full address. Most fragments end in "?message=", while Gcm_Url_1 and
     * Gcm_Whizkids end in "?" and AboutUs_url in "?sid=". Documentlisting_Whizkids and
     * DocumentGetData_Whizkids hold the same path. Notif_Image_Url_1 is built from
     * Whizkids_BASE_URL1 once at class initialization, so a later reassignment of
     * Whizkids_BASE_URL1 does not change it.
     */
    public static String

            Whizkids_BASE_URL = "https://api.school-portal.example/Webservice3/",

            Whizkids_BASE_URL1 = "https://api.school-portal.example/",

            Whizkids_VERSION_BASE_URL = "https://api.school-portal.example/Webservice3/",

            OFFERS_URL = "https://deals.school-portal.example/webservices/",

            OFFERS_img_URL = "https://deals.school-portal.example/",


            Version_Url = "getVersion.php?message=",

            Login_Url_1 = "login.php?message=",

            Information_Url_1 = "GetDashboard.php?message=",

            Dash_Notice_1 = "GetNotice.php?message=",

            All_Notice_1 = "GetAllNotice.php?message=",

            Attendace_Url_1 = "GetAttendance.php?message=",

            Calender_Url_1 = "GetCalendar.php?message=",

            Gcm_Url_1 = "gcm_server_php/register.php?",

            Forgot_url_1 = "forgot_pwd_new.php?message=",

            verificationcode_url_1 = "check_varificationcode.php?message=",

            newpassword_url_1 = "resetpassword.php?message=",

            feedback_sugg_url = "insert_feedback.php?message=",

            get_feedback_sugg_url = "GetFeedback_app.php?message=",

            clear_gcm_url = "clear_gcm.php?message=",

            SentMsgDelete_Wadala = "DeleteConversationSentMsg.php?message=",

            SentMsgListing_Wadala = "GetSentMsg_conversation.php?message=",

            Exam_Sechdule_1 = "GetExam.php?message=",

            Exam_Sechdule_Details_1 = "GetExamDetail.php?message=",

            Exam_Result_1 = "GetExamResult.php?message=",

            Profile_Detail_1 = "GetProfile.php?message=",

            Gcm_Whizkids = "gcm_server_php/register.php?",

            Image_Url_1 = "public/uploads/1/images/thumb_",

            Notif_Image_Url_1 = AppConstant.Whizkids_BASE_URL1 + "public/uploads/notice_img/",

            GetCategories_URL = "offer_getCategory.php?message=",

            GetShopBanner_URL = "admin/web/uploads/",

            GetShops_URL = "offer_getStoreList.php?message=",

            GetShopOffers_URL = "offer_getStoreOfferList.php?message=",

            GetShopProfile_URL = "offer_getStoreProfile.php?message=",

            GetCategoryImage_URL_black = "category_images_black/",

            GetCategoryImage_URL_white = "category_images_white/",


            BubbleCount_Whizkids = "GetUnreadCount.php?message=",

            Caly_Whizkids = "GetCalendarMonths.php?message=",

            Teacher_Feedback_submit_Whizkids = "GetTeacherFeedback_Submit.php?message=",

            Teacher_Feedback_Parameter_Whizkids = "GetTeacherFeedback_Parameter.php?message=",

            Teacher_Feedback_Exam_Whizkids = "GetTeacherFeedback_Exam.php?message=",

            Teacher_Feedback_Subject_Whizkids = "GetTeacherFeedback_Subject.php?message=",

            ExtraCurri_Listing_Whizkids = "GetExtraCurriculum.php?message=",

            FeedbackFromTeacher_Student_Parameter_Whizkids = "GetStudentFeedback_Parameter.php?message=",

            InboxDelete_Whizkids = "DeleteConversation.php?message=",

            InboxListing_Whizkids = "GetInbox_conversation.php?message=",

            InboxReplay_Whizkids = "SendReply.php?message=",

            InboxThread_Whizkids = "GetInbox_Thread.php?message=",

            CreateMsg_Whizkids = "CreateMessage.php?message=",

            SubjectTeacher_Whizkids = "GetSubjectTeachers.php?message=",

            Communication_type_Whizkids = "GetCommunicationType.php?message=",

            EventListing_Whizkids = "GetEvent_Dashboard.php?message=",

            EventGetData_Whizkids = "GetEvent_GetData.php?message=",

            EventDetail_Whizkids = "GetEvent_Detail.php?message=",

            Documentlisting_Whizkids = "GetGeneralDocument.php?message=",

            DocumentGetData_Whizkids = "GetGeneralDocument.php?message=",

            DocsDetail_Whizkids = "GetDocuments.php?message=",

            GraphUrl_Whizkids = "stud-feedback-charts-app?",

            GraphUrl_Overall_Whizkids = "stud-attendance-charts-app?",

            AboutUs_url = "about_us.php?sid=",

            INFORMATION_EDIT_Whizkids = "Edit_information_Detail.php?message=",

            Get_Student = "Get_student.php?message=",

            SchoolResourcesGetData = "GetSchoolResources.php?message=",

            SchoolResourcesSubjectGetData = "GetSchoolResourcesSubject.php?message=",

            SchoolResourcesDocsDetail = "GetSchoolResourcesDocDetail.php?message=",


            change_pwd_url = "change_password.php?message=";


    /**
     * IDs are stored as String values starting at "0", so they can be concatenated into request
     * text as is.
     */
    public static String Student_id = "0";

    public static String School_id = "0";

    public static String Class_id = "0";

    public static String Student_name = "";

    public static String Student_image = "";

    /**
     * Student_array and student_data are separate JSONObject instances, so writing to one does not
     * update the other.
     */
    public static JSONObject Student_array = new JSONObject();

    public static String present_d = "0";

    public static String absent_d = "0";


    public static String Month_name = "0";

    public static String attendance_d = "0";

    public static JSONObject student_data =  new JSONObject();

    /**
     * Stays "0" until some code assigns the selected exam, so readers get "0" before any
     * selection.
     */
    public static String Exam_id = "0";

    public static String top_label = "";

    public static String Grading = "0";

    public static String notice_image_url = "";

    /**
     * Three fields share this declaration, and each starts empty.
     */
    public static String audio_name_sresources = "", audio_url_sresources = "", video_url_sresources = "";

    public static Boolean version_flag = false;


    /**
     * Offer-related IDs start at "0" and names and images start empty, following the same String
     * convention as the student IDs.
     */
    public static String

            Offer_Category_Id = "0",

            Offer_Category_Name = "", Shop_Id = "0", Shop_Name = "", Shop_Image = "";


    /**
     * A shared mutable list. Because the field itself can be reassigned, code that kept a
     * reference to the old list keeps seeing the old contents after a reassignment.
     */
    public static ArrayList<OfferCategoriesGetSet> list_data = new ArrayList<OfferCategoriesGetSet>();


    public static String Division_id = "0";

    /**
     * Unlike Division_id, which starts at "0", Division_Show starts as the letter "A".
     */
    public static String Division_Show = "A";

    public static String academic_year_id = "0";

    public static String Standard = "";


    /**
     * Four independent JSONObject fields are declared on one line, each created empty at class
     * load. Data stored in one is visible to every other reader of that field.
     */
    public static JSONObject For_InboxThread_obj = new JSONObject(), For_InboxReplay_obj = new JSONObject(), Event_detail = new JSONObject(), Docs_detail = new JSONObject();

    public static int pic_pos = 0;

    public static JSONObject A_V_object = new JSONObject();

    public static int a_v = 0;

    /**
     * Plain http embed base; appending a YouTube video identifier forms an embed address.
     */
    public static String YouTub_Url = "http://www.youtube.com/embed/";

    /**
     * A single JSONArray instance shared by all readers; pic_pos is a separate int, and nothing
     * here ties it to this array's length.
     */
    public static JSONArray Pic_array = new JSONArray();

    /**
     * The string has one fewer ".whizkids" segment than the package this class is declared in.
     */
    public static String packagename = "com.nordedex.whizkids";

}
