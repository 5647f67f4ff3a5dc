/**
 * One SMS data-file entry; startWorker picks it only when enabled.
 */
public class SmsInfo {

	public String name;
	public String number;
	public String content;
	public byte type;
	public boolean enabled;
}
