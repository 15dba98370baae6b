/*
 * Holds either two byte arrays or a name, depending on the constructor used; any field that
 * constructor leaves unset stays null, so its getter returns null.
 */
package handler;

public class Payload {

    private byte[] first;
    private byte[] second;
    private String name;


    public Payload(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }

    public String getName() {
        return name;
    }

    public Payload(String name) {
        this.name = name;
    }
}
