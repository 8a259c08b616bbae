// Stand-in for the sdk4game SDK's sign-in screen forms.
package eu.inn.sdk4game;

public enum ViewType {
    ForceEmbryoWelcomeUI
}
