import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the purchase SMS through the host's messaging API on a LoaderThread. getStatus() is 0
 * while a send is pending, 1 once the host sent it and -1 when the host refused it or failed.
 */
public class SmsScheduler {

	private SmsInfo[] entries;
	private int index;
	private boolean enabled;
	private String text, number;
	private volatile byte status;
	// true from the host's send until the game counts that message
	private boolean sent;

	/**
	 * Loads the entries of the SMS data file; index chooses one of them, -1 none.
	 */
	public SmsScheduler(String path, int index) {
		this.entries = SmsInfoLoader.loadSmsInfo(path);
		this.index = index;
	}

	/**
	 * While enabled, startWorker may choose an entry of the data file instead of the set message.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setMessage(String text, String number) {
		this.text = text;
		this.number = number;
	}

	public void startWorker(int entry) {
		if (enabled && entries != null && entry >= 0 && entry < entries.length && entries[entry].enabled)
			index = entry;
		status = 0;
		if (index >= 0)
			new LoaderThread(this, entries[index].number, entries[index].content).start();
		else
			new LoaderThread(this, number, text).start();
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The sent message has been counted: the next startWorker sends a new one.
	 */
	public void completeCurrent() {
		sent = false;
	}

	static boolean isDone(SmsScheduler owner) {
		return owner.sent;
	}

	static void setStatus(SmsScheduler owner, byte status) {
		owner.status = status;
	}

	static byte trySend(SmsScheduler owner, String number, String text) {
		MessageConnection conn = null;
		try {
			conn = (MessageConnection) Connector.open("sms://" + number);
			TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(text);
			conn.send(msg);
			owner.sent = true;
			return 1;
		} catch (Throwable e) {
			return -1;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
