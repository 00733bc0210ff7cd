/*
 * Fills the owner screen's comments form from the comments loader's response body. Success
 * replaces the form content with a header, then entries made of an "... said:" line and the
 * tag-stripped text. A parse failure, like an error, detaches the form and shows an error message.
 */
package unnamed;

import java.util.Vector;

/**
 * Callback for loading the comments of a calendar entry.
 */
final class CommentsLoadCallback implements ActionCallback {
   private EventDetailScreen owner;

   CommentsLoadCallback( final EventDetailScreen owner ) {
      this.owner = owner;
   }

   public final void onSuccess() {
      this.owner.commentsForm.clear();

      try {
         Vector comments;
         if((comments = FeedParser.parseComments(this.owner.commentsLoader.request.responseBody)).size() <= 0) {
            this.owner.commentsForm.add(SlideTransition.createTextItem("No comments for this event", "msg", false));
         } else {
            this.owner.commentsForm.add(SlideTransition.createTextItem("Comments", "msg", false));

            // newest five comments only
            for(int i = comments.size() - 1; i >= 0; --i) {
               // With 8 comments, i runs from 7 down to 3 and stops at 2 because 2 < 3, so the
               // newest five appear, newest first.
               if(i < comments.size() - 5) {
                  break;
               }

               Container form = this.owner.commentsForm;
               Comment comment = (Comment)comments.elementAt(i);
               final Container entry;
               (entry = new Container()).add(SlideTransition.createTextItem((new StringBuffer(String.valueOf(comment.author.value))).append(" said:").toString(), "subtitle", false));
               entry.add(new TextItem(XmlNode.stripTags(comment.text)));
               form.add(entry);
            }

         }
      } catch (Exception e) {
         this.onError();
      }
   }

   public final void onError() {
      this.owner.commentsForm.detach();
      this.owner.showError("There was an error while loading comments");
   }
}
