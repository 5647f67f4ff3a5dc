/**
 * Runs SmsScheduler.trySend with the stored media type and file name unless the owner is already
 * done, then stores the byte result as the owner's status. An owner that is already done gets
 * status 1 instead.
 */
class LoaderThread extends Thread {

   // Background worker that reports its result back to the owning SmsScheduler.
   private String fileName;
   private String mediaType;
   final SmsScheduler owner;

   public LoaderThread (SmsScheduler owner, String mediaType, String fileName) {
      this.owner = owner;
      this.fileName = fileName;
      this.mediaType = mediaType;
   }

   public void run () {
      if (!SmsScheduler.isDone(this.owner))
         SmsScheduler.setStatus(this.owner, SmsScheduler.trySend(this.owner, this.mediaType, this.fileName));
      else
         SmsScheduler.setStatus(this.owner, (byte) 1);
   }
}
