/*
 * Hosts the comment screen in a Conductor router. onCreate sets up the toolbar, reads the target
 * id and a flag from the launch intent, and puts a CommentController at the router's root. Back
 * presses go to the router first and reach the activity only when it declines or just the root is
 * left.
 */
package com.cyvilix.client.ui.comment

import android.os.Bundle
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.ui.base.BaseActivity
import app.ui.comment.BackPressClickListener
import app.ui.comment.CommentController
import app.ui.databinding.CommentContainerActivityBinding

class CommentContainerActivity : BaseActivity<CommentContainerActivityBinding>() {


    lateinit var router: Router

    override fun onBackPressed() {
        // With only the root controller left the activity handles back itself.
        if (router.backstackSize == 1 || !router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBinding(CommentContainerActivityBinding.inflate(layoutInflater))
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(BackPressClickListener(this))

        // Both extras are required: a launch intent with no extras throws here. A missing key
        // reads as 0 or false.
        val id: Long = intent.extras!!.getLong("id")
        val fromManga: Boolean = intent.extras!!.getBoolean("from_manga")

        router = Conductor.attachRouter(this, binding.controllerContainer, savedInstanceState)
        // A router restored from saved state keeps its backstack, so the root is only added on
        // first creation.
        if (!router.hasRootController()) {
            router.setRoot(
                RouterTransaction.with(
                    CommentController(Bundle().apply {
                        putLong("id", id)
                        // The activity's "from_manga" extra is passed on to the controller under
                        // the key "is_manga_comment".
                        putBoolean("is_manga_comment", fromManga)
                    })
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.toolbar.setNavigationOnClickListener(null)
    }
}
