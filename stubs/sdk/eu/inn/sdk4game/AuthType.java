// Stand-in for the sdk4game SDK's ways to sign in.
package eu.inn.sdk4game;

public enum AuthType {
    Any
}
