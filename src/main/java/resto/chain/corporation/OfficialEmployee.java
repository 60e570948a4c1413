package resto.chain.corporation;

/**
 * An employee who signs the documents of a legal person.
 */
public class OfficialEmployee {

    private String name;

    private OfficialEmployee() {
    }

    /**
     * Null until filled in from outside this class.
     */
    public String getName() {
        return name;
    }
}
