/*
 * Declares an empty class that holds no fields or methods.
 */
package app.net.HPSocket;

public class HPSocketStub {
}
