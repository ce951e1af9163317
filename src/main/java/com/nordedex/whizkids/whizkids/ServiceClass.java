/*
 * Runs one pass of a background file sync. Creating an instance makes the edunet folder on
 * external storage, then reads the saved login and the download queue from shared preferences.
 * When a login with a customer id exists, the queue is non-empty and a network is up, an AsyncTask
 * handles only the first queued entry. It downloads that entry's file when the file is missing
 * locally or its length differs from the expected size, then starts ServiceForAutoSync again. That
 * service builds a fresh instance a second later, so passes repeat, while an empty queue stops the
 * service instead.
 */
package com.nordedex.whizkids.whizkids;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceClass {

    Context mcontext;
    BaseApplication ba;
    String useridforall;
    String mixed_data = "",mainquerypass;
    String mixed_data1 = "";
    String extStorage = Environment.getExternalStorageState();
    String path = extStorage+"/Android/data/data/com.nordedex.travelzingo/";
    /**
     * Filled by Sendalldata with the parsed queue entries, fresh for each instance.
     * backgroundmethod reads index 0 of this field directly, not its params argument, though both
     * are the same array.
     */
    JSONArray newarray = new JSONArray();

    JSONArray finaltwoarray;
    /**
     * Download target for downloadFile and DownloadImageOne. doInBackground builds the same edunet
     * path by hand to check for an existing file.
     */
    File folder;

    Display mDisplay;
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    /**
     * The constructor does all the work, so callers such as ServiceForAutoSync start a pass just
     * by creating an instance. The folder is made first because downloadFile opens a
     * FileOutputStream inside it.
     */
    public ServiceClass(Context c) {
        this.mcontext = c;
        ba = new BaseApplication();

        WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();

        folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edunet");
        if (!folder.exists()) {
            folder.mkdir();
        }

        Sendalldata(mcontext);


    }

    /**
     * Any failure while parsing the login or the queue is caught and printed, which ends the pass
     * without starting or stopping the service. For example, with no stored login Get_LoginData
     * returns "0", new JSONObject("0") throws, and nothing else runs.
     */
    public void Sendalldata(final Context c)
    {
        try {

            String travelzingoall = Get_LoginData(mcontext);
            JSONObject reader = new JSONObject(travelzingoall.toString());
            JSONObject sys  = reader.getJSONObject("customer_data");

            // throws when the stored login has no id
            sys.getString("id");
            // Each queued download is stored as the text of a JSON object.
            for (String queued : Get_CityDownload(mcontext)) {
                newarray.put(new JSONObject(queued));
            }
            // isNull(0) is also true when the array is empty, so an empty queue takes the else
            // branch and stops ServiceForAutoSync. With entries but no network, neither branch
            // acts, so no task runs and this pass does not restart the service.
            if(newarray != null && !newarray.isNull(0)){
                if (isNetworkAvailable()) {
                    new backgroundmethod().execute(newarray);

                }
            }else{
                mcontext.stopService(new Intent(mcontext, ServiceForAutoSync.class));
            }




        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Reads a list stored as a count under "down_size" plus one string per index under "down_0",
     * "down_1" and so on. For example, down_size 2 yields the values of down_0 and down_1 in that
     * order. A missing or zero count gives an empty list, and an index with no stored string adds
     * null.
     */
    public List<String> Get_CityDownload(Context mContext) {
        List<String> get_list = new ArrayList<String>();
        int ss;
        SharedPreferences settings = mContext.getSharedPreferences("getdownload", Context.MODE_PRIVATE);
        if ((ss = settings.getInt("down_size", 0)) != 0) {

            for (int i = 0; i < ss; i++) {

                get_list.add(settings.getString("down_" + i, null));
            }

        }
        return get_list;
    }
    /**
     * Returns the raw login JSON text stored under "userlogin" in the "userdata" preferences, or
     * "0" when none is stored. Callers parse the result, so "0" makes them fail rather than read a
     * login.
     */
    public String Get_LoginData(Context mContext) {
        String userlogin = "0";
        String ss;
        SharedPreferences settings = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        if ((ss = settings.getString("userlogin", null)) != null) {

            userlogin = settings.getString("userlogin", null);

        }
        return userlogin;
    }


    class backgroundmethod extends AsyncTask<JSONArray, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(JSONArray... params) {
            JSONObject obj = new JSONObject();
            try {
                String img1 = Environment.getExternalStorageDirectory() + "/edunet/" + newarray.getJSONObject(0).getString("filename");
                File file = new File(img1);
                if(file.exists()) {
                    double bytes = file.length();
                    double sizeget = Double.parseDouble(newarray.getJSONObject(0).getString("a_filesize"));
                    Log.e("file size1", "sdcard size >>" + bytes);
                    Log.e("file size1", "database size>>" + sizeget);

                    if (bytes != sizeget) {
                        String url = newarray.getJSONObject(0).getString("a_link");
                        // Removing every backslash turns JSON-escaped slashes such as "\/" into
                        // plain "/" before the text is used as a URL.
                        url = url.replace("\\", "");
                        Log.e("Url >>", "" + url);
                        String filename = newarray.getJSONObject(0).getString("filename");
                        Log.e("Filename >>", "" + filename);
                        downloadFile(url, filename);

                    }

                } else{
                    String url = newarray.getJSONObject(0).getString("a_link");
                    url = url.replace("\\", "");
                    Log.e("Url >>", "" + url);
                    String filename = newarray.getJSONObject(0).getString("filename");
                    Log.e("Filename >>", "" + filename);
                    downloadFile(url, filename);
                }

            } catch (Exception e) {
                e.printStackTrace();
                obj = null;
            }
            return obj;
        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            super.onPostExecute(result);

            try {
                if (newarray.getJSONObject(0).getString("type").equalsIgnoreCase("DOCUMENT")) {


                }
                Log.e("completed","all completed");
                new backgroundserviceforAutoSync().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts ServiceForAutoSync from a worker thread. If the service is already running, this
     * delivers another start to it, which schedules the next pass.
     */
    class backgroundserviceforAutoSync extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            mcontext.startService(new Intent(mcontext, ServiceForAutoSync.class));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends data as the body of a JSON POST and returns the response lines joined without line
     * breaks. Any IOException while connecting, writing or reading leaves the result null.
     */
    protected String tryLogin(String data) {
        URL url;
        HttpURLConnection connection = null;
        OutputStreamWriter request = null;
        Log.e("All data ", ""+data);
        String response = null;
        String parameters = data;

        try {
            url = new URL("");
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestMethod("POST");
            request = new OutputStreamWriter(connection.getOutputStream());
            request.write(parameters);
            request.flush();
            request.close();
            InputStreamReader isr = new InputStreamReader(connection.getInputStream());
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            response = sb.toString();
            Log.e("response", ""+response);
            isr.close();
            reader.close();

        } catch (IOException e) {

        }
        return response;
    }
    // Save Image
    private boolean storeImage(Bitmap imageData, String filename) {
        // Writes the bitmap as a PNG into the TravelZingo folder on external storage and reports
        // whether writing finished. The folder is not created here, so a missing folder surfaces
        // as FileNotFoundException and false. PNG is lossless, so the quality value 80 is ignored.
        boolean isStored = false;
        try {
            Log.e("storeImage", "storeImage");

            // get path to external storage (SD card)
            String iconsStoragePath = Environment.getExternalStorageDirectory() + "/TravelZingo/";
            String filePath = iconsStoragePath +""+ filename;

            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            // choose another format if PNG doesn't suit you
            imageData.compress(Bitmap.CompressFormat.PNG, 80, bos);

            bos.flush();
            bos.close();
            isStored = true;

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        }

        return isStored;


    }

    /**
     * Copies the response body into folder/myname1 in 1 KB chunks, replacing any file of that
     * name. The first connection only supplies the logged length, and openStream opens a separate
     * one for the data. Exceptions are printed and swallowed, so an interrupted copy leaves a
     * shorter file, which the next pass's size check downloads again.
     */
    public void downloadFile(String url, String myname1) {
        try {
            // Creamos un archivo con el nombre de descarga
            File file = new File(folder, myname1);

            // Nos creamos una variable url con la url del fichero.
            URL url1 = new URL(url);

            // Creamos un objeto URLConnection para recibir el fichero
            URLConnection conexion = url1.openConnection();
            conexion.connect();
            // contentlenght nos devuelve el tamaño del fichero a descargar
            // puede ser utilizado para mostrado el progreso de la descarga
            int lenghtOfFile = conexion.getContentLength();
            Log.e("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

            // Creamos un lector para recibir el fichero
            InputStream input = new BufferedInputStream(url1.openStream());
            // Creamos un OutputStream para escribir los datos en el fichero
            OutputStream output = new FileOutputStream(file);

            byte data[] = new byte[1024];

            long total = 0;
            int count;
            // Comenzamos a leer el fichero.
            while ((count = input.read(data)) != -1) {
                total += count; // gracias a este total podemos saber los bytes descargados.
                // escribimos en el fichero los bytes leidos
                output.write(data, 0, count);
            }

            // Cerramos los flujos de entrada y salida.
            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same copy loop as downloadFile and writes into the same folder, logging the length
     * at debug level.
     */
    public void DownloadImageOne(String img_url, String filename_img)
    {
        try {

            // Creamos un archivo con el nombre de descarga
            File file1 = new File(folder, filename_img);

            // Nos creamos una variable url con la url de la imagen.
            URL url1 = new URL(img_url);

            // Creamos un objeto URLConnection para recibir el fichero
            URLConnection conexion1 = url1.openConnection();
            conexion1.connect();
            // contentlenght nos devuelve el tamaño del fichero a descargar
            // puede ser utilizado para mostrado el progreso de la descarga
            int lenghtOfFile1 = conexion1.getContentLength();
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile1);

            // Creamos un lector para recibir el fichero
            InputStream input1 = new BufferedInputStream(url1.openStream());
            // Creamos un OutputStream para escribir los datos en el fichero
            OutputStream output1 = new FileOutputStream(file1);

            byte data1[] = new byte[1024];

            long total1 = 0;
            int count1;
            // Comenzamos a leer el fichero.
            while ((count1 = input1.read(data1)) != -1) {
                total1 += count1; // gracias a este total podemos saber los bytes descargados.

                // escribimos en el fichero los bytes leidos
                output1.write(data1, 0, count1);
            }

            // Cerramos los flujos de entrada y salida.
            output1.flush();
            output1.close();
            input1.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a service reported by the ActivityManager has the class name of
     * ServiceForAutoSync.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceForAutoSync.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tablets, marked by AppConstant.istablet equal to 1, count only a connected Wi-Fi network,
     * while other devices accept Wi-Fi or mobile data. The phone branch sets haveConnectedMobile
     * even when only Wi-Fi is connected, which gives the same result because the two flags are
     * ORed.
     */
    private boolean isNetworkAvailable() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        if (AppConstant.istablet == 1) {
            ConnectivityManager newcm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null on devices without that network type, which counts as
            // not connected.
            if (newcm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                    && newcm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                Log.d("wifi", newcm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().toString());
                haveConnectedWifi = true;
            } else {
                haveConnectedWifi = false;
                haveConnectedMobile = false;
            }

        } else {
            ConnectivityManager newcm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if ((newcm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && newcm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                    (newcm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                    && newcm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                Log.d("mobile", "" + newcm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
                Log.d("wifi", "" + newcm.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
                haveConnectedMobile = true;
            } else {
                haveConnectedWifi = false;
                haveConnectedMobile = false;
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

}
