/*
 * Keeps server base addresses in the app's default shared preferences and builds endpoint URLs by
 * appending constant paths from AppConstant. setApiType stores the bases, and the builders read
 * them at call time, so URLs follow the latest saved base. Every getter falls back to "0" when
 * nothing is saved. Before setApiType runs, each built URL therefore starts with "0": getLogInApi
 * returns "0" followed by AppConstant.Login_Url_1. The offers builders at the end use only
 * AppConstant values.
 */
package com.nordedex.whizkids.whizkids;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    /**
     * The app-wide default preferences, so these keys share one store with any other code that
     * uses PreferenceManager's default.
     */
    private SharedPreferences settings;

    public Settings(Context context){
        settings = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores four bases: base for most endpoints, base1 for image and graph URLs, version for the
     * version check, and offers, read only by getOffersUrl. Each value gets its own synchronous
     * commit, so four writes happen in order.
     */
    public void setApiType(String base,String base1,String version,String offers){
        settings.edit().putString("base", base).commit();
        settings.edit().putString("base1", base1).commit();
        settings.edit().putString("version",version).commit();
        settings.edit().putString("offers",offers).commit();
    }

    /**
     * Saved under "Sid", the key getSchooolId reads.
     */
    public void saveSchoolId(String base) {
        settings.edit().putString("Sid", base).commit();
    }

    /**
     * Base for most builders below; "0" when unset.
     */
    public String getApiType() {
        return settings.getString("base", "0");
    }
    public String getApiTypeBase() {
        return settings.getString("base1", "0");
    }
    public String getApiTypeVersion() {
        return settings.getString("version", "0");
    }
    /**
     * Returns the stored offers value as is, with no path appended. No builder in this class uses
     * it.
     */
    public String getOffersUrl() {
        return settings.getString("offers", "0");
    }

    /**
     * "0" until saveSchoolId has run.
     */
    public String getSchooolId() {
        return settings.getString("Sid", "0");
    }


    /**
     * Uses the version base rather than base, so the version URL can point to a different server
     * from the other endpoints.
     */
    public String getVersionApiType() {
        return getApiTypeVersion() + AppConstant.Version_Url;
    }


    /**
     * Each builder from here is plain concatenation with no separator added, so the stored base
     * must end where the AppConstant path expects to continue.
     */
    public String getLogInApi() {
        return getApiType() + AppConstant.Login_Url_1;
    }

    public String getInfoApi() {
        return getApiType() + AppConstant.Information_Url_1;
    }

    public String getDashNoticeApi() {
        return getApiType() + AppConstant.Dash_Notice_1;
    }

    public String getAllNoticeApi() {
        return getApiType() + AppConstant.All_Notice_1;
    }

    public String getAttendanceApi() {
        return getApiType() + AppConstant.Attendace_Url_1;
    }

    public String getCalenderApi() {
        return getApiType() + AppConstant.Calender_Url_1;
    }

    public String getExamScheduleApi() {
        return getApiType() + AppConstant.Exam_Sechdule_1;
    }

    public String getExamScheduleDetailsApi() {
        return getApiType() + AppConstant.Exam_Sechdule_Details_1;
    }

    public String getExamResultApi() {
        return getApiType() + AppConstant.Exam_Result_1;
    }

    public String getProfileDetailApi() {
        return getApiType() + AppConstant.Profile_Detail_1;
    }
    /**
     * Uses base1, as do getGraphUrl and getGraphOverall, so images and graphs can come from a
     * different server than the API calls.
     */
    public String getImageUrl() {
        return getApiTypeBase() + AppConstant.Image_Url_1;
    }

    public String getForgotUrl() {
        return getApiType() + AppConstant.Forgot_url_1;
    }
    public String getverifyCodeUrl() {
        return getApiType() + AppConstant.verificationcode_url_1;
    }
    public String getnewpasswordUrl() {
        return getApiType() + AppConstant.newpassword_url_1;
    }
    public String getGcmUrl() {
        return getApiType() + AppConstant.Gcm_Whizkids;
    }
    public String getBubbleCount() {
        return getApiType() + AppConstant.BubbleCount_Whizkids;
    }

    /**
     * Only returns a URL built like the others; it sends no request itself.
     */
    public String clearGCMdb() {
        return getApiType() + AppConstant.clear_gcm_url;
    }
    public String getCalenderYear() {
        return getApiType() + AppConstant.Caly_Whizkids;
    }

    public String getSentMsgDelete() {
        return getApiType() + AppConstant.SentMsgDelete_Wadala;
    }

    public String getSentMsgliString() {
        return getApiType() + AppConstant.SentMsgListing_Wadala;
    }

    public String getTeacher_feedback_Submit() {
        return getApiType() + AppConstant.Teacher_Feedback_submit_Whizkids;
    }

    public String getTeacher_Feedback_Parameter() {
        return getApiType() + AppConstant.Teacher_Feedback_Parameter_Whizkids;
    }
    public String getTeacher_Feedback_Exam() {
        return getApiType() + AppConstant.Teacher_Feedback_Exam_Whizkids;
    }
    public String getTeacher_Feedback_Subject() {
        return getApiType() + AppConstant.Teacher_Feedback_Subject_Whizkids;
    }

    public String getFeedbackSugg() {
        return getApiType() + AppConstant.feedback_sugg_url;
    }

    public String getExtraCurriListing() {
        return getApiType() + AppConstant.ExtraCurri_Listing_Whizkids;
    }

    public String getGraphUrl() {
        return getApiTypeBase() + AppConstant.GraphUrl_Whizkids;

    }
    public String getFeedbackFromStudentPara() {
        return getApiType() + AppConstant.FeedbackFromTeacher_Student_Parameter_Whizkids;

    }
    public String getAllFeedback() {
        return getApiType() + AppConstant.get_feedback_sugg_url;

    }
    public String getInboxDelete() {
        return getApiType() + AppConstant.InboxDelete_Whizkids;
    }

    public String getInboxliString() {
        return getApiType() + AppConstant.InboxListing_Whizkids;
    }

    public String getInboxliReplay() {
        return getApiType() + AppConstant.InboxReplay_Whizkids;
    }

    public String getInboxThread() {
        return getApiType() + AppConstant.InboxThread_Whizkids;
    }

    public String getCreateMsg() {
        return getApiType() + AppConstant.CreateMsg_Whizkids;
    }
    public String getSubjectTeacher() {
        return getApiType() + AppConstant.SubjectTeacher_Whizkids;
    }
    public String getCommunication_Type() {
        return getApiType() + AppConstant.Communication_type_Whizkids;
    }

    public String getEventListing() {
        return getApiType() + AppConstant.EventListing_Whizkids;
    }

    public String getEventGetData() {
        return getApiType() + AppConstant.EventGetData_Whizkids;
    }

    public String getEventDetail() {
        return getApiType() + AppConstant.EventDetail_Whizkids;
    }

    public String getGraphOverall() {
        return getApiTypeBase() + AppConstant.GraphUrl_Overall_Whizkids;

    }

    public String getDocumentListing(){ return getApiType() + AppConstant.Documentlisting_Whizkids; }

    public String getDocumentGetData(){
        return getApiType() + AppConstant.DocumentGetData_Whizkids;
    }

    public String getDocumentDetail(){ return getApiType() + AppConstant.DocsDetail_Whizkids; }

    public String getAboutUs(){ return getApiType() + AppConstant.AboutUs_url; }
    public String getEdit_information(){
        return getApiType() + AppConstant.INFORMATION_EDIT_Whizkids;
}

    public String get_student() {
        return getApiType() + AppConstant.Get_Student;
    }
    public String getSchoolResourcesGetData(){
        return getApiType() + AppConstant.SchoolResourcesGetData;
    }

    public String getSchoolResourcesSubjectGetData(){
        return getApiType() + AppConstant.SchoolResourcesSubjectGetData;
    }

    public String getSchoolResourcesDocDetail(){return getApiType() + AppConstant.SchoolResourcesDocsDetail;}


    public String getChangepwd() {
        return getApiType() + AppConstant.change_pwd_url;
    }



    // ==== END ==== Api Urls
    // Offers Urls
    public String getCategoryUrl(){
        // Unlike the builders above, these ignore stored preferences, so a saved offers value has
        // no effect on them. Category, shop, offer and profile data use AppConstant.OFFERS_URL,
        // while the banner and category images use AppConstant.OFFERS_img_URL.
        return AppConstant.OFFERS_URL + AppConstant.GetCategories_URL;
    }

    public String getShopBannerUrl(){
        return AppConstant.OFFERS_img_URL + AppConstant.GetShopBanner_URL;
    }

    public String getShopsUrl(){
        return AppConstant.OFFERS_URL + AppConstant.GetShops_URL;
    }

    public String getShopOffers(){
        return AppConstant.OFFERS_URL + AppConstant.GetShopOffers_URL;
    }

    public String getShopProfile(){
        return AppConstant.OFFERS_URL + AppConstant.GetShopProfile_URL;
    }

    public String getCategoryimageUrlBlack() {
        return AppConstant.OFFERS_img_URL + AppConstant.GetCategoryImage_URL_black;
    }

    public String getCategoryimageUrlWhite() {
        return AppConstant.OFFERS_img_URL + AppConstant.GetCategoryImage_URL_white;
    }
    // END


}
