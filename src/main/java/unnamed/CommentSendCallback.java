/*
 * Reports the outcome of a comment upload on the sender's owner screen: success shows a
 * confirmation, failure shows an error, and both clear the status line.
 */
package unnamed;

final class CommentSendCallback implements ActionCallback {
   private CommentSender sender;

   CommentSendCallback( final CommentSender sender ) {
      this.sender = sender;
   }

   @Override
   public final void onSuccess() {
      this.sender.owner.showMessage("", "Comment correctly sent");
      this.sender.owner.showStatus(null);
   }

   @Override
   public final void onError() {
      this.sender.owner.showStatus(null);
      this.sender.owner.showError("There was an error while saving comment");
   }
}
