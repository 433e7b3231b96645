package comic.qingman.request.data.cbdata;

/**
 * A comic type (topic) as the server lists it: id, name and icon.
 */
public class CbComicTypesData {

    private String id;
    private String name;
    private String resource;

    public CbComicTypesData() {
    }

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

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
