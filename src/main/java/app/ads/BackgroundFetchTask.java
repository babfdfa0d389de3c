/*
 * Runs one of two network jobs off the main thread; which one depends on the constructor used. The
 * settings job downloads a JSON object, copies its ad fields into DataHolder's preferences and
 * click/interval counters, and returns the AdShow value. The app-list job queries the chosen
 * device over HTTP on port 8060 and returns one map per app. Both work through the shared result
 * field, which the constructor seeds, so on failure doInBackground returns the seed. The execute
 * arguments are cast to String[] but never read.
 */
package app.ads;

import android.content.ComponentCallbacks;
import android.os.AsyncTask;
import android.util.Log;

import app.media.picker.AppsPage;

import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Mode 0 fetches the remote ad settings into the preferences; mode 1 lists the apps
 * of the device at the stored IP address.
 */
public final class BackgroundFetchTask extends AsyncTask {
    public final int mode;
    public final ComponentCallbacks context;
    public Serializable result;

    /**
     * Seeds result with the currently stored AdShow value, so a failed download returns the
     * previous setting rather than null.
     */
    public BackgroundFetchTask(DataHolder dataHolder) {
        this.mode = 0;
        this.context = dataHolder;
        this.result = dataHolder.prefs.getString("AdShow", "unknown");
    }

    /**
     * Seeds result with an empty list that the app query appends to; a failed query returns it
     * empty.
     */
    public BackgroundFetchTask(AppsPage appsPage) {
        this.mode = 1;
        this.context = appsPage;
        this.result = new ArrayList();
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0: {
                String[] strArr = (String[]) objArr;
                DataHolder dataHolder = (DataHolder) this.context;
                try {
                    // The URL comes from a string resource. Any response other than 200 is only
                    // logged and leaves the preferences unchanged.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(dataHolder.getResources().getString(R.string.link)).openConnection();
                    if (httpURLConnection.getResponseCode() == 200) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        System.out.print("jordan" + bufferedReader);
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                        bufferedReader.close();
                        // The whole body, joined without line breaks, is parsed as one JSON
                        // object. obj.get throws JSONException for a missing key, so a gap among
                        // the six ad keys skips commit, while a missing click or timediff throws
                        // after the preferences are already committed.
                        JSONObject obj = new JSONObject(String.valueOf(sb));
                        dataHolder.prefsEditor.putString("BannerAd", String.valueOf(obj.get("BannerAd")));
                        dataHolder.prefsEditor.putString("InterstitialAd", String.valueOf(obj.get("InterstitialAd")));
                        dataHolder.prefsEditor.putString("OpenAppAd", String.valueOf(obj.get("OpenAppAd")));
                        dataHolder.prefsEditor.putString("AdShow", String.valueOf(obj.get("AdShow")));
                        dataHolder.prefsEditor.putString("NativeAdvanceAd", String.valueOf(obj.get("NativeAdvanceAd")));
                        dataHolder.prefsEditor.putString("Privacy", String.valueOf(obj.get("Privacy")));
                        // commit writes synchronously, which blocks only this background thread.
                        dataHolder.prefsEditor.commit();
                        this.result = String.valueOf(obj.get("AdShow"));
                        // The cast needs click to parse as an integer; a value such as "3" gives a
                        // String and a ClassCastException, which is not among the caught types.
                        // Both clickCount and clickLimit start from the same number.
                        Integer valueOf = (Integer) obj.get("click");
                        dataHolder.clickCount = valueOf;
                        dataHolder.clickLimit = valueOf;
                        dataHolder.adIntervalMillis = (Integer) obj.get("timediff");
                    } else {
                        Log.d("DataHolder", String.valueOf(httpURLConnection.getResponseCode()));
                    }
                } catch (IOException | JSONException e) {
                    Log.d("DataHolder", e.toString());
                }
                // Returns either the freshly downloaded AdShow value or the seed stored by the
                // constructor.
                return (String) this.result;
            }
            default: {
                String[] strArr2 = (String[]) objArr;
                ArrayList arrayList = (ArrayList) this.result;
                AppsPage appsPage = (AppsPage) this.context;
                try {
                    // The IP is the one DeviceViewHolder stored when a device was picked;
                    // DocumentBuilder.parse fetches this URL and parses it in one call.
                    String str = "http://" + appsPage.dataHolder.deviceIp + ":8060/query/apps";
                    Log.d("Applicaion", str);
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    // Entity references in the device's XML are left unexpanded.
                    documentBuilderFactory.setExpandEntityReferences(false);
                    Document document = documentBuilderFactory.newDocumentBuilder().parse(str);
                    // Selects only app elements under apps that carry an id attribute, so
                    // getNamedItem("id") below always finds one.
                    NodeList nodeList = (NodeList) XPathFactory.newInstance().newXPath().compile("//apps/app[@id]").evaluate(document, XPathConstants.NODESET);
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        String nodeValue = nodeList.item(i).getAttributes().getNamedItem("id").getNodeValue();
                        System.out.println(nodeValue);
                        HashMap hashMap = new HashMap();
                        // Each icon URL is the same host and port with the id appended; for
                        // example, id 12 gives .../query/icon/12.
                        hashMap.put("url", "http://" + appsPage.dataHolder.deviceIp + ":8060/query/icon/" + nodeValue);
                        hashMap.put("id", nodeValue);
                        hashMap.put("ip", appsPage.dataHolder.deviceIp);
                        HashMap hashMap2 = new HashMap(2);
                        hashMap2.put("url", "http://" + appsPage.dataHolder.deviceIp + ":8060/query/icon/" + nodeValue);
                        hashMap2.put("id", nodeValue);
                        hashMap2.put("ip", appsPage.dataHolder.deviceIp);
                        // Two separate maps with identical entries are built: one goes into the
                        // returned list, the other straight into appsPage.appList, so the page's
                        // list grows even if the caller ignores the result.
                        arrayList.add(hashMap2);
                        appsPage.appList.add(hashMap);
                    }
                } catch (IOException | XPathExpressionException | SAXException | ParserConfigurationException e2) {
                    Log.d("Applicaion", e2.toString());
                }
                // A failure partway through the loop keeps the apps already added to both lists.
                return arrayList;
            }
        }
    }
}
