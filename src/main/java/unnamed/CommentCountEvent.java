package unnamed;

/**
 * Posted by ShowDetailCommentFragment with a show's total comment count.
 */
public class CommentCountEvent {
    /**
     * The total for the show; zero when it has no comments.
     */
    public int count;

    public CommentCountEvent(int count) {
        this.count = count;
    }
}
