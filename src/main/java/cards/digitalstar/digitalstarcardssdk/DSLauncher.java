/*
 * Opens other apps for the SDK through the context that init stores: a link, the cards app itself,
 * or its store page. It also checks whether a package is installed. init must run before any of
 * the other methods, because each of them reaches the system through that context.
 */
package cards.digitalstar.digitalstarcardssdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Process-wide singleton that opens the cards app, its links and its store page.
 */
class DSLauncher
{
    private static DSLauncher m_instance = null;
    private Context m_context;

    private DSLauncher()
    {
    }

    public static synchronized DSLauncher getInstance()
    {
        if (m_instance == null)
            m_instance = new DSLauncher();
        return m_instance;
    }

    public static void init(Context context)
    {
        getInstance().m_context = context;
    }

    /**
     * The check is whether the package manager can return the package's info; it throws
     * NameNotFoundException when the package is absent.
     */
    public static boolean isDSCardsInstalled(String packageName)
    {
        try
        {
            getInstance().m_context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    public static void openURL(String url)
    {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the package's page in the market app, or on the web store when no market app takes
     * it.
     */
    public static void installPackage(String packageName)
    {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(DSConstants.MARKET_URL + packageName));
        if (market.resolveActivity(getInstance().m_context.getPackageManager()) == null)
            market = new Intent(Intent.ACTION_VIEW, Uri.parse(DSConstants.GOOGLE_PLAY_URL + packageName));
        start(market);
    }

    public static void openPackage(String packageName)
    {
        start(getInstance().m_context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    private static void start(Intent intent)
    {
        // The stored context need not be an activity, and starting an activity from outside one
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getInstance().m_context.startActivity(intent);
    }
}
