/*
 * Provides static network helpers for the ad code: a connectivity check, fetching a page as text
 * with one manual redirect hop, loading a bitmap off the calling thread, and POSTing form
 * parameters that are URL-encoded and encrypted, with the reply decrypted. A static initializer
 * fills a shared string table that supplies header names and values, charset names, request
 * methods, log text and the five public event names. Every method reads from that table. The two
 * postEncryptedContent overloads share one EncryptionUtils instance, which encrypts the outgoing
 * body in encodeParams and decrypts the reply.
 */
package com.appsflyer.adx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtils {
    /**
     * Filled once by the static initializer. Each use reads a fixed slot, such as the charset name
     * at 10, so reordering entries changes what every caller gets.
     */
    private static final String[] strings;
    public static final String AD_DISPLAY;
    /**
     * One shared instance used for both directions: encrypting request bodies and decrypting
     * replies.
     */
    private static EncryptionUtils encryptionUtils;
    public static final String AD_CLOSE;
    public static final String AD_FAIL_LOAD;
    public static final String AD_REQUEST;
    public static final String AD_CLICK;
    static {
        // Decodes the packed string table: two sources, each made of segments
        // where every segment after the first is preceded by its length.
        String[] decoded = new String[32];
        int index = 0;
        String str = "";
        int length = str.length();
        char c = 14;
        int begin = 0;
        boolean secondPart = false;
        while (true) {
            // Copies the current segment so each of its chars can be XORed in place.
            char[] chars = str.substring(begin, begin + c).toCharArray();
            int k = chars.length;
            int i = 0;
            do {
                char ch = chars[i];
                // The key cycles every seven chars and restarts at position 0 of each segment, not
                // of the whole source.
                switch (i % 7) {
                    case 0:
                        ch ^= 0x77;
                        break;
                    case 1:
                        ch ^= 0x4E;
                        break;
                    case 2:
                        ch ^= 0x6B;
                        break;
                    case 3:
                        ch ^= 0x0F;
                        break;
                    case 4:
                        ch ^= 0x3B;
                        break;
                    case 5:
                        ch ^= 0x45;
                        break;
                    default:
                        ch ^= 0x6F;
                }
                chars[i] = ch;
            } while (++i < k);
            // index counts segments in order across both sources, so the 32-slot array must hold
            // at least that many segments.
            decoded[index++] = new String(chars).intern();
            int end = begin + c;
            // If chars remain, the char right after a segment gives the next segment's length. For
            // example, a 14-char segment starting at 0 ends at 14, the char at 14 is the next
            // length, and the next segment starts at 15.
            if (end < length) {
                c = str.charAt(end);
                begin = end + 1;
            } else if (!secondPart) {
                secondPart = true;
                str = "";
                length = str.length();
                c = 5;
                begin = 0;
            } else {
                break;
            }
        }
        strings = decoded;
        // The public event names are fixed table slots, so they depend on the table's order.
        AD_DISPLAY = strings[28];
        AD_CLOSE = strings[2];
        AD_FAIL_LOAD = strings[21];
        AD_REQUEST = strings[19];
        AD_CLICK = strings[11];
        encryptionUtils = new EncryptionUtils();
    }

    /**
     * Joins each key and value, URL-encoded in the table charset, in the map's iteration order. It
     * then encrypts the joined text and returns it, URL-encoded again, behind a prefix from the
     * table. An empty map skips encryption and gives the empty string.
     */
    private static String encodeParams(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> pair : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("");
            }
            sb.append(URLEncoder.encode(pair.getKey(), strings[10]));
            sb.append("");
            sb.append(URLEncoder.encode(pair.getValue(), strings[10]));
        }
        if (sb.length() == 0) {
            return "";
        }
        return strings[7] + URLEncoder.encode(encryptionUtils.encrypt(sb.toString()), strings[10]);
    }

    /**
     * Returns the decoded bitmap, or the passed-in bitmap if opening or reading throws.
     * decodeStream returns null for data it cannot decode, and that null replaces the argument.
     */
    public static Bitmap getBitmapFromUrl(String url, Bitmap bitmap) {
        try {
            InputStream in = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Reads the body with a 5-second read timeout and concatenates lines without their line
     * breaks. The first response is checked against 302, 301 and 303, and only one such hop is
     * followed by this code. Any exception is logged and the empty string is returned.
     */
    public static String getContentString(String urlString) {
        String headerLocation = "";
        HttpURLConnection urlConnection = null;
        BufferedReader br = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(5000);
            urlConnection.addRequestProperty(strings[15], strings[14]);
            urlConnection.addRequestProperty(strings[1], strings[18]);
            urlConnection.addRequestProperty(strings[31], strings[3]);
            int status = urlConnection.getResponseCode();
            boolean redirect = false;
            if (status != HttpURLConnection.HTTP_OK) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }
            if (redirect) {
                // The second request goes to a URL taken from one response header and carries a
                // cookie value taken from another.
                urlString = urlConnection.getHeaderField(strings[24]);
                String cookies = urlConnection.getHeaderField(strings[23]);
                urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
                urlConnection.setRequestProperty(strings[12], cookies);
                // The redirected request sends a different set of header slots from the first
                // request.
                urlConnection.addRequestProperty(strings[9], strings[0]);
                urlConnection.addRequestProperty(strings[29], strings[16]);
                urlConnection.addRequestProperty(strings[27], strings[6]);
            }
            br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            return sb.toString();
        } catch (Exception ex) {
            LogUtils.log(ex);
        } finally {
            try {
                if (br != null) br.close();
            } catch (Exception e) {
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        // Reached only after an exception was caught, so the empty string signals failure.
        return headerLocation;
    }

    /**
     * True only when an active network exists and is connected or connecting. No active network
     * gives false. The table slot must name the connectivity service, or the cast throws.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(strings[13]);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static void loadImageToImageView(final ImageView imageView, final String imageUrl, final Bitmap placeholder) {
        // The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
        // Looper thread (normally the main thread), which then runs both view updates.
        final Handler handler = new Handler();
        // Shows the placeholder while the image loads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(placeholder);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing null as the fallback means a failed download yields null.
                final Bitmap bmp = getBitmapFromUrl(imageUrl, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap here clears the view rather than leaving the placeholder.
                        imageView.setImageBitmap(bmp);
                    }
                });
            }
        }).start();
    }

    public static void logAdRequest(final Context context, final String eventValue,
                                    final String appId, final String eventType
    ) {
        // Returns at once. The task receives eventType before eventValue, which is the reverse of
        // this method's parameter order.
        new Thread(new LogAdRequestTask(context, eventType, eventValue, appId)).start();
    }

    /**
     * Blocking HTTPS POST with 10-second connect and read timeouts, where a null map is treated as
     * empty. Only a 200 reply is read, joined without line breaks and decrypted; any other code
     * leaves the empty string. Any exception is logged and also yields the empty string, including
     * the cast failing for a non-HTTPS URL.
     */
    public static String postEncryptedContent(String urlString, Map<String, String> params) {
        String result = "";
        try {
            if (params == null)
                params = new HashMap<String, String>();
            String postParams = encodeParams(params);
            LogUtils.log(postParams);
            URL url = new URL(urlString);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(1000 * 10);
            conn.setConnectTimeout(1000 * 10);
            conn.setRequestMethod(strings[26]);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, strings[10]));
            writer.write(postParams);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    result += line;
                }
                br.close();
                result = new String(encryptionUtils.decrypt(result));
            }
            conn.disconnect();
            LogUtils.log(strings[22] + params.get(strings[4]) + strings[8] + result);
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return result;
    }

    /**
     * Same POST as the other overload, but the result is reported instead of returned. The method
     * blocks the calling thread and invokes the callback on that same thread: onCompleted with the
     * decrypted text for 200, otherwise onFailed.
     */
    public static void postEncryptedContent(String urlString, Map<String, String> params, RequestCallback callback) {
        String result = "";
        try {
            if (params == null)
                params = new HashMap<String, String>();
            String postParams = encodeParams(params);
            URL url = new URL(urlString);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(1000 * 10);
            conn.setConnectTimeout(1000 * 10);
            // Uses its own table slots for the request method and charset, separate from the other
            // overload's slots.
            conn.setRequestMethod(strings[17]);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, strings[30]));
            writer.write(postParams);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                result = "";
                String line;
                while ((line = br.readLine()) != null) {
                    result += line;
                }
                br.close();
                result = new String(encryptionUtils.decrypt(result));
            }
            conn.disconnect();
            LogUtils.log(strings[20] + params.get(strings[25]) + strings[5] + result);
            if (callback != null) {
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    callback.onCompleted(result);
                } else {
                    callback.onFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

}
