// Stand-in for the document engine's document of stories and its comment and revision store (the
// engine is not rebuilt): the open document's body (story 0) and its comments (story 1), and the
// comments and revisions put on the body's text, which DocumentReader reads from a Word file's
// comments and tracked changes. Accepting an insertion keeps its text and
// rejecting it deletes the text; a deletion the other way round; a format change just goes. The
// ranges move with the body's edits, and the selection with a revision's deleted text. The
// comments story holds each comment's text followed by '\n'.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TextDocument {
    public static final int BODY = 0;
    public static final int COMMENTS = 1;
    private final Document document;
    /** The comments and revisions, each with the range of the body that it is on. */
    private final ArrayList<LayerRef> balloons = new ArrayList<LayerRef>();
    private final ArrayList<int[]> ranges = new ArrayList<int[]>();
    private final ArrayList<String> commentTexts = new ArrayList<String>();

    public TextDocument(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public synchronized LayerRef addComment(int start, int end, String text) {
        LayerRef comment = add(6, start, end);
        commentTexts.add(comment.getIndex(), text);
        renumber();
        return comment;
    }

    /** Marks the body's range as inserted (type 1) or deleted (type 2). */
    public synchronized LayerRef addRevision(int type, int start, int end) {
        LayerRef revision = add(type, start, end);
        renumber();
        return revision;
    }

    private LayerRef add(int type, int start, int end) {
        LayerRef balloon = new LayerRef(type);
        balloon.story = type == 6 ? COMMENTS : BODY;
        int at = 0;
        while (at < balloons.size() && ranges.get(at)[0] <= start) {
            at++;
        }
        balloons.add(at, balloon);
        ranges.add(at, new int[] {start, end});
        balloon.index = 0;
        for (int i = 0; i < at; i++) {
            if (balloons.get(i).isComment() == balloon.isComment()) {
                balloon.index++;
            }
        }
        return balloon;
    }

    /** Numbers the comments and the revisions in the order of the body, and places the comments' texts. */
    private void renumber() {
        int comment = 0;
        int revision = 0;
        int commentStart = 0;
        for (int i = 0; i < balloons.size(); i++) {
            LayerRef balloon = balloons.get(i);
            if (balloon.isComment()) {
                balloon.index = comment;
                balloon.start = commentStart;
                balloon.end = commentStart + commentTexts.get(comment).length();
                commentStart = balloon.end + 1;
                comment++;
            } else {
                balloon.index = revision++;
                balloon.start = ranges.get(i)[0];
                balloon.end = ranges.get(i)[1];
            }
        }
    }

    public synchronized List<LayerRef> getBalloons() {
        return new ArrayList<LayerRef>(balloons);
    }

    public synchronized boolean contains(LayerRef balloon) {
        return balloons.contains(balloon);
    }

    /** The body position that the balloon points at. */
    public synchronized int getAnchor(LayerRef balloon) {
        int i = balloons.indexOf(balloon);
        return i < 0 ? -1 : ranges.get(i)[0];
    }

    /** The range of the body that the balloon is on. */
    public synchronized int[] getRange(LayerRef balloon) {
        return ranges.get(balloons.indexOf(balloon)).clone();
    }

    public synchronized String getCommentText(int index) {
        return commentTexts.get(index);
    }

    public synchronized ShapeGroup2 getGroup(int type) {
        int[] anchors = new int[commentTexts.size()];
        StringBuilder comments = new StringBuilder();
        for (int i = 0; i < balloons.size(); i++) {
            if (balloons.get(i).isComment()) {
                anchors[balloons.get(i).getIndex()] = ranges.get(i)[0];
            }
        }
        for (String text : commentTexts) {
            comments.append(text).append('\n');
        }
        ShapeGroup2 body = new ShapeGroup2(document.getText());
        body.storyText = new StoryText(document.getText(), anchors);
        if (type != COMMENTS) {
            return body;
        }
        ShapeGroup2 story = new ShapeGroup2(comments);
        story.type = COMMENTS;
        story.parent = body;
        story.storyText = new StoryText(comments, new int[0]);
        return story;
    }

    /** Deletes the comment whose text stands from start to end in the comments story. */
    public synchronized void deleteComment(int start, int end) {
        for (int i = 0; i < balloons.size(); i++) {
            LayerRef balloon = balloons.get(i);
            if (balloon.isComment() && balloon.start == start && balloon.end == end) {
                commentTexts.remove(balloon.getIndex());
                balloons.remove(i);
                ranges.remove(i);
                renumber();
                return;
            }
        }
    }

    /** Applies the revisions from start to end of the body, and drops them. */
    public synchronized void applyRevision(int start, int end, RevisionChange.Decision decision) {
        for (int i = balloons.size() - 1; i >= 0; i--) {
            LayerRef balloon = balloons.get(i);
            int[] range = ranges.get(i);
            if (!balloon.isRevision() || range[0] < start || range[1] > end) {
                continue;
            }
            balloons.remove(i);
            ranges.remove(i);
            boolean reject = decision == RevisionChange.Decision.REJECT;
            if (balloon.getType() == 1 && reject || balloon.getType() == 2 && !reject) {
                document.deleteText(range[0], range[1]);
                AppContext.getSelection().onTextChanged(range[0], range[1], 0);
            }
        }
        renumber();
    }

    /** The body's text from start to end was replaced by inserted characters: the ranges move with the text. */
    public synchronized void onTextChanged(int start, int end, int inserted) {
        for (int[] range : ranges) {
            for (int i = 0; i < 2; i++) {
                range[i] = moved(range[i], start, end, inserted);
            }
        }
        renumber();
    }

    /** Where a position of the body stands once its text from start to end was replaced by inserted characters. */
    static int moved(int position, int start, int end, int inserted) {
        return position >= end ? position - (end - start) + inserted : Math.min(position, start);
    }

    /** What a balloon shows: a comment's text, or the text that a revision marks. */
    public synchronized String getBalloonText(LayerRef balloon) {
        if (balloon.isComment()) {
            return commentTexts.get(balloon.getIndex());
        }
        return document.getText().subSequence(balloon.start, balloon.end).toString();
    }
}
