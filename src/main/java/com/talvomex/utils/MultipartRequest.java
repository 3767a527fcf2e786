/*
 * Builds a multipart/form-data request whose body holds the text fields, then the files, then a
 * closing boundary. The constructor sums the file sizes once, so writeFiles can report upload
 * progress through progressListener as a percentage of that total. The reply is decoded as a
 * string in the charset named by its headers and handed to responseListener.
 */
package com.talvomex.utils;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import network.ErrorInfo;
import network.ErrorListener;
import network.NetworkRequest;
import m4.RequestException;
import network.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class MultipartRequest extends NetworkRequest
{
    /**
     * Built once when the class loads, so every request in the process shares this boundary.
     * contentType and the body writers depend on the same value so that the parts can be split
     * apart.
     */
    public static final String BOUNDARY = "----WebKitFormBoundary" + System.currentTimeMillis();
    public final String contentType = "multipart/form-data; boundary=" + BOUNDARY;
    public final ResponseListener responseListener;
    /**
     * Maps a field name to a File. Entries with a null value are skipped both when sizing and when
     * writing.
     */
    public final HashMap fileParts;
    public final HashMap stringParts;
    /**
     * Sum of the lengths of the non-null files, taken at construction. It is the denominator for
     * the progress percentage.
     */
    public long totalBytes = 0;
    public final IntCallback progressListener;

    public MultipartRequest(String url, HashMap fileParts, HashMap stringParts,
                            ResponseListener responseListener, ErrorListener listener,
                            IntCallback progressListener)
    {
        super(1, url, listener);
        this.responseListener = responseListener;
        this.fileParts = fileParts;
        this.stringParts = stringParts;

        for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) fileParts.entrySet())
        {
            if (entry.getValue() != null)
            {
                totalBytes = totalBytes + ((File) entry.getValue()).length();
            }
        }

        this.progressListener = progressListener;
    }

    @Override
    public final void deliverResponse(Object response)
    {
        // On success, parseNetworkResponse builds its Response from a String, which is what makes
        // this cast hold.
        responseListener.onResponse((String) response);
    }

    @Override
    public final byte[] getBody() throws RequestException
    {
        // Parts are written in a fixed order: text fields, then files, then the terminating
        // boundary. An IOException from any write or file read is rethrown as RequestException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try
        {
            writeFields(baos);
            writeFiles(baos);

            // Only the final boundary carries the trailing two dashes that mark the end of the
            // body.
            String endBoundary = "--" + BOUNDARY + "--\r\n";
            baos.write(endBoundary.getBytes());
        }
        catch (IOException e)
        {
            throw new RequestException(e);
        }

        return baos.toByteArray();
    }

    /**
     * Each entry becomes a boundary line, a Content-Disposition header, a blank line, and the
     * value followed by CRLF. For example, key "id" with value 7 yields a part whose content line
     * is "7". Keys and values become text through string concatenation.
     */
    public final void writeFields(ByteArrayOutputStream dos) throws IOException
    {
        for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) stringParts.entrySet())
        {
            String partString = "--" + BOUNDARY + "\r\n";
            dos.write(partString.getBytes());

            String stringMessage = "Content-Disposition: form-data; name=\"" +
                    entry.getKey() + "\"\r\n\r\n";
            dos.write(stringMessage.getBytes());

            String stringValue = entry.getValue() + "\r\n";
            dos.write(stringValue.getBytes());
        }
    }

    public final void writeFiles(ByteArrayOutputStream dos) throws IOException
    {
        long bytesWritten = 0;

        for (Object o : fileParts.entrySet())
        {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;

            File file = (File) entry.getValue();

            if (file != null)
            {
                String partString = "--" + BOUNDARY + "\r\n";
                dos.write(partString.getBytes());

                String fileMessage = "Content-Disposition: form-data; name=\"" +
                        entry.getKey() + "\"" +
                        "; filename=\"" + file.getName() + "\"\r\n";
                dos.write(fileMessage.getBytes());

                // Every file part is labelled application/octet-stream, whatever the file holds.
                dos.write("Content-Type: application/octet-stream\r\n\r\n".getBytes());

                FileInputStream fis = new FileInputStream(file);
                byte buffer[] = new byte[1024];
                int len;

                // Copies the file in chunks of at most 1024 bytes. read returns -1 at end of file,
                // which ends the loop.
                while ((len = fis.read(buffer)) != -1)
                {
                    dos.write(buffer, 0, len);
                    bytesWritten = bytesWritten + len;

                    if (progressListener != null)
                    {
                        // Progress is measured against the total size of all files, so the
                        // percentage keeps rising across parts. For example, with two files of
                        // 1000 bytes each, after the first 512 bytes of the first file the
                        // callback receives 25. bytesWritten carries over from one file to the
                        // next, so the reported value does not drop back when the next file begins.
                        float percentage = bytesWritten * 100F / totalBytes;
                        progressListener.onIndexSelected((int) percentage);
                    }
                }

                fis.close();
                // Ends this part's content so that the next boundary starts on its own line.
                dos.write("\r\n".getBytes());
            }
        }
    }


    @Override
    public final String getBodyContentType()
    {
        return contentType;
    }

    @Override
    public final Response parseNetworkResponse(ErrorInfo errorInfo)
    {
        try
        {
            String stringData = new String(errorInfo.data,
                    HttpHeaderParser.parseCharset(errorInfo.headers));
            Cache.Entry parsedCache = HttpHeaderParser.parseCacheHeaders(errorInfo);
            return Response.success(stringData, parsedCache);
        }
        catch (IOException e)
        {
            return Response.error(new RequestException((Exception) e));
        }
    }
}
