/*
 * Hosts a recommendations list in a Conductor router. onCreate sets up the toolbar's up button,
 * reads two ids from the launch intent and makes a RecommendsController the root. onDestroy clears
 * the toolbar's listener.
 */
package com.cyvilix.client.ui.manga.info.recommends_all

import android.os.Bundle
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.ui.base.BaseActivity
import app.manga.info.recommends_all.listeners.RecommendsBackClickListener
import app.recommend.RecommendsController
import app.ui.databinding.RecommendAllActivityBinding

class RecommendsAllActivity : BaseActivity<RecommendAllActivityBinding>() {

    lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBinding(RecommendAllActivityBinding.inflate(layoutInflater))
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(RecommendsBackClickListener(this))

        // Both ids must be in the intent's extras, or the !! throws. A missing key reads as 0.
        val mangaId: Long = intent.extras!!.getLong("manga_id")
        val recommendMangaId: Long = intent.extras!!.getLong("recommend_manga_id")

        router = Conductor.attachRouter(this, binding.controllerContainer, savedInstanceState)
        // A restored router already has its root, so the controller is only created on first
        // launch.
        if (!router.hasRootController()) {
            router.setRoot(
                RouterTransaction.with(
                    RecommendsController(
                        1,
                        mangaId,
                        recommendMangaId
                    )
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.toolbar.setNavigationOnClickListener(null)
    }
}
