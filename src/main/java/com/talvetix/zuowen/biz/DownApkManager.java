/*
 * Background thread that downloads a URL into a "download" folder under the app's external files
 * directory and reports to a Handler using HanderMsgInt codes. If a file with the URL's last path
 * segment as its name already exists and caching is on, it reports success with that path and
 * skips the network. Otherwise it streams into a ".part" file, sends a progress percentage about
 * every 100 KB, and renames the file when the stream ends before sending success. Any exception
 * deletes the partial file and sends failure with the exception message. isHuancun must be called
 * before start() to take effect.
 */
package com.talvetix.zuowen.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvetix.zuowen.common.HanderMsgInt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownApkManager extends Thread
{
	private Context _ctx;
	private String _httpUrl;
	private Handler _handler;
	private int fileSize;
	private int downLoadFileSize;
	/**
	 * When true, an existing complete file is reused with no network access.
	 */
	private boolean isHuancun = true;//默认开启缓存

	public DownApkManager(Context ctx, String httpUrl, Handler handler)
	{
		_ctx = ctx;
		_httpUrl = httpUrl;
		_handler = handler;
	}
    @Override
	public void run() {               
        String filename = _httpUrl.substring(_httpUrl.lastIndexOf("/") + 1);  
        String filePath = _ctx.getExternalFilesDir(null) + "/download";//本应用自己的目录，别的应用放不进缓存文件
        File tmpFile = new File(filePath);    
        if (!tmpFile.exists()) 
        {  
        	tmpFile.mkdirs();    
        }    
        final File file = new File(filePath + "/" + filename);
        final File part = new File(filePath + "/" + filename + ".part");//下完才改名，半截文件不会被当作缓存
        // Only the final name is checked, so a leftover ".part" file never counts as cached.
        if(file.exists() && isHuancun)
        {
        	// 已缓存的文件直接使用
        	sendMsg(HanderMsgInt.DOWNAPP_SECCUSS, file.getAbsolutePath());
        }
        else 
        {  
            try 
            {                   
                URL myURL = new URL(_httpUrl);    
                URLConnection conn = myURL.openConnection();    
                conn.connect();
                InputStream is = conn.getInputStream();    
                // getContentLength returns -1 when the length is unknown; such responses are
                // rejected on the next line, so the percentage below never divides by zero.
                fileSize = conn.getContentLength();
                if (fileSize <= 0) throw new RuntimeException("RuntimeException ");    
                if (is == null) throw new RuntimeException("stream is null");    
                FileOutputStream fos = new FileOutputStream(part);    
                byte[] buf = new byte[1024];    
                downLoadFileSize = 0;
                int curSize = 0;    
                while (true) 
                {    
                    int numread = is.read(buf);    
                    if (numread == -1) 
                    {       
                        fos.close();
                        is.close();
                        // A failed rename throws, which the catch turns into a failure message and
                        // deletes the partial file.
                        if (!part.renameTo(file)) throw new RuntimeException("rename failed");
    					sendMsg(HanderMsgInt.DOWNAPP_SECCUSS, file.getAbsolutePath());
                        break;    
                    }    
                    else 
                    {  
                        fos.write(buf, 0, numread);  
                        downLoadFileSize += numread;    
                    }                        
                    curSize += numread;
                    // 1024*100 is 102400 bytes. With full 1024-byte reads, the first report comes
                    // after 101 reads (103424 bytes); for a 1,000,000-byte file that reports
                    // 103424*100/1000000 = 10.
                    if (curSize > (1024*100)) 
                    {             
                    	curSize = 0;                  
                    	// 100L makes the product long, since downLoadFileSize*100 would overflow
                    	// an int once more than 21,474,836 bytes are downloaded.
                    	sendMsg(HanderMsgInt.DOWNAPP_PROGRESS, (int) (downLoadFileSize * 100L / fileSize) + "");
                    }                    
                }      
            } 
            catch (Exception ex) 
            {    
                Log.e("tag", "error: " + ex.getMessage(), ex);            
                // Removing the partial file lets the next attempt start from an empty file.
                part.delete();
                sendMsg(HanderMsgInt.DOWNAPP_FAIL, ex.getMessage());
            }               
            super.run();
        }              
	}
    /**
     * Every obj sent is a String: a file path, a percentage or an error message; the handler
     * receives it on its own thread.
     */
    private void sendMsg(int flag,String obj)
    {                
		Message msg = new Message();
		msg.what = flag;
		msg.obj = obj;
		_handler.sendMessage(msg);

    }
    public void isHuancun(boolean huancun)
    {        	
    	this.isHuancun = huancun;
    }	
}
