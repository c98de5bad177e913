/*
 * Sends a form-encoded POST and returns the response body as text. apicall first joins the map
 * into a key=value body, then opens the connection, writes the body, picks the success or error
 * stream by status code, and reads that stream line by line into one string. Network and read
 * failures are printed or logged rather than thrown, so callers get an empty string instead of an
 * exception.
 */
package com.client.levelsapp

import android.util.Log
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

class HttpApiCalling {

    fun apicall(hashmap: HashMap<String, String>, url: URL): String {
        var urlParam: String = ""
        var result = ""
        var stream: InputStream? = null


        // A 1-based counter compared with the map size decides whether a pair gets a trailing "&":
        // for a two-entry map the first pair ends in "&" and the second does not, giving e.g.
        // "a=1&b=2" in HashMap iteration order, while an empty map leaves the body empty.
        var start: Int = 1

        // Build a form-encoded body: key1=value1&key2=value2..., each key and value URL-encoded
        for (key in hashmap.keys) {
            val keyValue: String = key.toString()
            val paramValue = hashmap.get(keyValue)
            if (start < hashmap.size)
                urlParam = urlParam + URLEncoder.encode(keyValue, "UTF-8") + "=" + URLEncoder.encode(paramValue, "UTF-8") + "&";

            if (start == hashmap.size)
                urlParam = urlParam + URLEncoder.encode(keyValue, "UTF-8") + "=" + URLEncoder.encode(paramValue, "UTF-8")

            start++;
        }

        try {

            val conn: HttpURLConnection = url
                .openConnection() as HttpURLConnection

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "applicaiton/json");
            conn.setDoOutput(true);


            conn.connect();
            val wr = BufferedWriter(OutputStreamWriter(conn.outputStream));
            wr.write(urlParam);
            wr.flush();
            wr.close();

            // Any status other than 200 reads the error stream, so the returned text may be an
            // error body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = conn.getInputStream();

            } else {
                stream = conn.getErrorStream();
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {

            // If the block above failed, stream is still null, this line throws into the catch
            // below, and the method returns "".
            val reader = BufferedReader(InputStreamReader(stream, "UTF-8"), 8)

            val sb = StringBuilder()
            var line: String? = reader.readLine()
            while (line != null) {
                // trimIndent strips the template's surrounding blank lines and its 16-space
                // indent, so each line is appended followed by one newline.
                sb.append(
                    """
                $line

                """.trimIndent()
                )

                line = reader.readLine()

            }
            stream!!.close()
            result = sb.toString()
            Log.e("JSON", result)
        } catch (e: Exception) {

            Log.e(
                "Buffer Error",
                "Error converting result $e"
            )
        }

        return result


    }
}
