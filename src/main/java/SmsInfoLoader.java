/*
 * Reads a table of SmsInfo records from a resource: a short count, then for each record three UTF
 * strings, a byte type and a boolean.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public class SmsInfoLoader {

	/**
	 * Used only to obtain a Class for getResourceAsStream.
	 */
	public static final char kDTBName[] = new char[1];

	public static SmsInfo[] loadSmsInfo(String pathName)//from DATA load
  	{
    	SmsInfo[] smsinf = null;
   		DataInputStream is = null;
    	InputStream p = null;
    	try {
    		p = kDTBName.getClass().getResourceAsStream(pathName);
      		is = new DataInputStream(p);
      		
      		int c = is.readShort();
      		smsinf = new SmsInfo[c];
      		for (int i = 0; i < c; i++) {
        		smsinf[i] = new SmsInfo();
        		smsinf[i].name = is.readUTF();
        		smsinf[i].number = is.readUTF();
        		smsinf[i].content = is.readUTF();
        		smsinf[i].type = is.readByte();
        		smsinf[i].enabled = is.readBoolean();
      		}
      		is.close();
      		is = null;
      		p.close();
      		p = null;
    	}
    	catch (Exception e) {
      		System.out.println("read read SMSInfo error!");
      		e.printStackTrace();
    	}
    	// On failure the error is printed and whatever was built is returned: null if the count
    	// was never read, otherwise an array whose unread entries stay null.
    	return smsinf;
	}

}
