/*
 * Base for the settings screens. Each subclass fills an empty preference screen in
 * buildPreferences, and onCreatePreferences then installs that screen. On entry, the screen's
 * title goes to the action bar unless a titled parent controller exists, and the options menu is
 * turned on or off to match. A shared subscription set lives as long as the view: it is cancelled
 * in onDestroyView and replaced on the next onCreateView.
 */
package app.ui.blockedwords

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceController
import androidx.preference.PreferenceScreen
import app.prefs.AppPreferences
import app.ui.base.controller.BaseController
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.cyvilix.client.R
import rx.subscriptions.CompositeSubscription
import uy.kohesive.injekt.Injekt

/**
 * Fragment that controls app preferences.
 */
abstract class BaseSettingsFragment: PreferenceController() {

    /**
     * Preferences helper.
     */
    val preferences: AppPreferences = Injekt.getInstance<AppPreferences>(AppPreferencesTypeToken().type)

    /**
     * Composite subscription used by the view.
     */
    protected open var subscriptions = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                              savedInstanceState: Bundle?): View {
        // An RxJava 1 CompositeSubscription that has been unsubscribed also cancels anything added
        // to it later. After onDestroyView, a fresh set is needed before the view is built again.
        if (subscriptions.isUnsubscribed) {
            subscriptions = CompositeSubscription()
        }

        val view: View = super.onCreateView(inflater, container, savedInstanceState)

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        subscriptions.unsubscribe()
    }

    override fun onChangeStarted(handler: ControllerChangeHandler, type: ControllerChangeType) {
        // Walks up every ancestor. Any BaseController with a non-null title, however far up, stops
        // the action bar title from being set here.
        if (type.isEnter) {
            var parent = parentController
            var parentHasTitle = false


            while (parent != null) {
                if (parent is BaseController<*, *> && parent.getTitle() != null) {
                    parentHasTitle = true
                    break
                }

                parent = parent.parentController
            }

            // The action bar title comes from the screen only when no parent controller supplies one.
            if (!parentHasTitle) {
                (activity as? AppCompatActivity)?.supportActionBar?.title = preferenceScreen?.title?.toString()
            }

        }
        // The menu is enabled only on an entering change and disabled on a leaving one. Because of
        // this, onCreateOptionsMenu runs only while this screen is shown.
        setHasOptionsMenu(type.isEnter)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Hides the notification item if the shared menu has one; findItem returns null otherwise,
        // and then nothing happens.
        val notification = menu.findItem(R.id.action_notification_note)
        notification?.isVisible = false
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is filled before it is assigned. The title that buildPreferences sets here is
        // the one that onChangeStarted later copies to the action bar.
        val screen = preferenceManager.createPreferenceScreen(preferenceManager.context)
        buildPreferences(screen)
        preferenceScreen = screen
    }

    abstract fun buildPreferences(screen: PreferenceScreen): Any
}
