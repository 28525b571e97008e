/*
 * Template for fetching a URL into memory and parsing the result into a response object. execute
 * gets an empty response from the subclass through createResponse, downloads the body into a byte
 * buffer and records the downloader's status. Only when that status passes the bit test does it
 * hand the bytes to the subclass's parse method. Parse failures become status codes on the same
 * response instead of being thrown.
 */
package com.cyvotia.app428557.response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.module.ConfigModule;

public abstract class ResponseLoader
{

    private Downloader downloader;

    public ResponseLoader(Downloader downloader)
    {
        this.downloader = downloader;
    }

    public final StatusHolder execute(TextSource url, ResultCallback callback)
    {
        StatusHolder responseObject = createResponse();

        String urlPath = url.getText();

        byte[] bytes;
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try
        {
            ConfigModule.getTracker().info("Writing data to memory buffer");
            
            // Exceptions thrown by download are not caught here: the finally block closes the
            // buffer and the exception then propagates to the caller.
            int statusCode = downloader.download(urlPath, os, callback);
            responseObject.setStatusCode(statusCode);

            // The whole body is held in memory before parsing begins.
            bytes = os.toByteArray();
            
            ConfigModule.getTracker().info("Data written to memory buffer");
        }
        finally
        {
            try
            {
                os.close();
            }
            catch (IOException e)
            {
                ErrorReporter.report(e);
            }
        }

        // parse only when bit 24 of the status is set and bit 28 is clear
        if ((responseObject.getStatusCode() & 0x11000000) != 16777216)
        {
            // The response is returned with the downloader's status unchanged and nothing parsed.
            return responseObject;
        }

        InputStream data = new ByteArrayInputStream(bytes);

        try
        {
            parse(responseObject, url, data);
        }
        catch (SAXException e)
        {
            // SAX and DOM errors share one status code, while configuration errors get a different
            // one.
            responseObject.setStatusCode(268435729);

            ErrorReporter.report(e);
        }
        catch (DOMException e)
        {
            responseObject.setStatusCode(268435729);
            ErrorReporter.report(e);
        }
        catch (ParserConfigurationException e)
        {
            responseObject.setStatusCode(268439569);
            ErrorReporter.report(e);
        }
        catch (Exception e)
        {
            // Any other failure from parse, such as a runtime exception, is logged as a warning
            // that includes the URL instead of being reported.
            ErrorReporter.logWarning("Connection failure " + url.getText(), e);
            responseObject.setStatusCode(268435473);
        }
        finally
        {
            try
            {
                data.close();
            }
            catch (IOException e)
            {
                ErrorReporter.report(e);
            }
        }

        return responseObject;

    }

    public abstract StatusHolder createResponse();
    
    public abstract void parse(StatusHolder response, TextSource url, InputStream data)
            throws SAXException, ParserConfigurationException;
}
