/*
 * Holds one comment with its author nested in an AuthorBean. The flat author getters read through
 * that bean and give null when it is absent. The flat setters create the bean on first use through
 * obtainAuthor, so callers can fill author fields one at a time without building the bean first.
 */
package comic.qingman.request.data.cbdata;

/**
 * A comment on a comic or on one of its chapters; the author comes as a nested object.
 */
public class CommentObjData {

    private String id;
    private String comicId;
    private String chapterId;
    private String content;
    /**
     * created is a primitive long, so a missing value reads as 0 rather than null.
     */
    private long created;
    private AuthorBean author;

    public CommentObjData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    /**
     * Replaces the whole bean. A null here makes getAuthorId, getAuthorName and getAuthorAvatar
     * return null again until a flat setter creates a new bean.
     */
    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public String getAuthorId() {
        return author == null ? null : author.getId();
    }

    public void setAuthorId(String authorId) {
        obtainAuthor().setId(authorId);
    }

    public String getAuthorName() {
        return author == null ? null : author.getName();
    }

    public void setAuthorName(String authorName) {
        obtainAuthor().setName(authorName);
    }

    public String getAuthorAvatar() {
        return author == null ? null : author.getAvatar();
    }

    public void setAuthorAvatar(String authorAvatar) {
        obtainAuthor().setAvatar(authorAvatar);
    }

    /**
     * Creates the author lazily so the flat setters never hit a null bean; later calls reuse the
     * same instance, so each setter adds to one shared author.
     */
    private AuthorBean obtainAuthor() {
        if (author == null) {
            author = new AuthorBean();
        }
        return author;
    }

    /**
     * Bare holder with only the default constructor; all three fields start as null.
     */
    public static class AuthorBean {

        private String id;
        private String name;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
