/*
 * Builds a multipart/form-data request that uploads one screenshot file for an ad id, and parses
 * the JSON reply's data field as a string. The constructor adds the query parameters to the URL
 * and prepares the part's Content-Disposition header. getBody later writes the opening boundary,
 * that header, the image bytes and the closing boundary. getBodyContentType reports the same
 * random boundary, which lets the server split the body.
 */
package com.elririo.sdk.adwall.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elririo.sdk.adwall.model.ApiResponse;
import com.elririo.sdk.image.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadScreenshotRequest extends JsonBodyRequest<ApiResponse<String>>
{
    private String adId;
    private File imageFile;

    /**
     * A new random value is made for each request. The same value must appear in getBody's
     * delimiters and in getBodyContentType, or the part cannot be found.
     */
    private String boundary = UUID.randomUUID().toString();
    private Map<String, String> headers = new HashMap<>();

    public UploadScreenshotRequest(String adId, File file, ResultCallback<ApiResponse<String>> callback)
    {
        super(ApiRequest.host + "/adwall/api/cpa/uploadScreenshot", callback);
        this.adId = adId;
        this.imageFile = file;

        try {
            String url = getUrl();
            // A '?' is added only when the URL has none, and then the parameter string is
            // appended. If anything throws, the URL keeps its earlier value and the exception is
            // only printed.
            if (url.indexOf("?") == -1) {
                url += "?";
            }
            url += getParamsString();
            setUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }

        // For a file shot.png this gives form-data; name="file"; filename="shot.png".
        StringBuilder sb = new StringBuilder();
        sb.append("form-data; name=");
        appendQuotedValue(sb, "file");
        sb.append("; filename=");
        appendQuotedValue(sb, file.getName());
        headers.put("Content-Disposition", sb.toString());
    }

    /**
     * Wraps arg in double quotes and percent-encodes CR, LF and double quotes, so the value stays
     * on one header line inside its quotes. For example, a"b becomes "a%22b", and an empty arg
     * gives just "".
     */
    static StringBuilder appendQuotedValue(StringBuilder buffer, final String arg)
    {
        buffer.append('"');
        final int end = arg.length();
        for (int j=0; j<end; j++)
        {
            char ch = arg.charAt(j);
            switch (ch)
            {
                case '\r': buffer.append("%0D"); break;
                case '\n': buffer.append("%0A"); break;
                case '\"': buffer.append("%22"); break;
                default  : buffer.append(ch); break;
            }
        }
        buffer.append('"');
        return buffer;
    }

    @Override
    protected ApiResponse<String> parseResponse(JSONObject response)
    {
        return ApiResponse.parse(response, response.optString("data"));
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException
    {
        super.addParams(params);
        // Adds the ad id under the key adid, on top of whatever the base class adds.
        params.put("adid", adId);
    }

    @Override
    public byte[] getBody() throws IOException
    {
        String contentHeader;
        String contentFooter;
        byte[] bytesFile;

        ByteArrayOutputStream stream = null;
        FileInputStream fis = null;

        try {
            stream = new ByteArrayOutputStream();
            StringBuilder sb = new StringBuilder();

            // The header block is the opening boundary line, each stored header line, the fixed
            // Content-Type, and then the blank line that ends the part headers.
            sb.append("--").append(boundary).append("\r\n");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
                }
            }
            sb.append("Content-Type: image/png").append("\r\n").append("\r\n");
            contentHeader = sb.toString();
            stream.write(contentHeader.getBytes());

            // bitmap转化成byte[]，失败则尝试方案2
            try {
                // Decodes the file, scales it through BitmapUtils with 1080, and re-encodes it as
                // PNG. Any exception here switches to the raw-copy path below.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                bitmap = BitmapUtils.scaleBitmap(bitmap, 1080);
                bytesFile = BitmapUtils.bitmapToPngBytes(bitmap);
                stream.write(bytesFile);
            }
            catch (Exception e)
            {
                // 方案2 直接把file读成byte[]
                stream.reset();
                // The reset drops any partial image bytes, so the header has to be written again
                // before the raw file bytes.
                stream.write(contentHeader.getBytes());
                fis = new FileInputStream(imageFile);
                // Copies the file in 1024-byte chunks until read returns -1. These bytes go out
                // unchanged under the image/png header.
                byte[] buffer = new byte[1024];
                int readBytes;
                while (true)
                {
                    readBytes = fis.read(buffer);
                    if (readBytes == -1)
                    {
                        break;
                    }
                    stream.write(buffer, 0, readBytes);
                }
            }

            // The boundary followed by -- marks the end of the multipart body.
            contentFooter = "\r\n" + "--" + boundary + "--" + "\r\n";
            stream.write(contentFooter.getBytes());

            return stream.toByteArray();
        }
        finally {
            // This runs after the return value is built. The file stream is closed only if the
            // fallback path opened it.
            if (fis != null)
                fis.close();
            if (stream != null)
                stream.close();
        }
    }

    @Override
    public String getBodyContentType()
    {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    protected Map<String, String> getParams() throws JSONException
    {
        // Converts each common parameter to a string. A null value becomes an empty string, so its
        // key is still sent.
        Map<String, String> mapParams = new HashMap<>();
        Map<String, Object> commonParams = commonParams();
        for (Map.Entry<String, Object> entry : commonParams.entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                value = "";
            }
            mapParams.put(key, value.toString());
        }
        return mapParams;
    }
}
