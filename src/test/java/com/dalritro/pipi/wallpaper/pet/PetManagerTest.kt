package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppServerStandIn
import unnamed.BaseNetApi
import unnamed.PetManager

/** At start-up PetManager binds the pet overlay service, which keeps the pets shown on the desktop. */
@RunWith(RobolectricTestRunner::class)
class PetManagerTest {
    @Test
    fun initBindsPetService() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Utils.init(app)
        PetManager.init(app)
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
        assertTrue(PetManager.pets.isEmpty())
    }

    /**
     * My pets page, opened as the pet page opens it, asks the server for the user's pets (requestMyPets). The
     * job stops at the answer: PetLoader.loadPetList (PetLoader.kt:26) reads the list under a hidden key (""), so the
     * page shows its no-network view.
     */
    @Test
    fun myPetsPageAsksForTheUsersPets() {
        val server = AppServerStandIn.start()
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            Robolectric.buildActivity(MyPetAct::class.java, Intent(app, MyPetAct::class.java)).setup()
            for (i in 0 until 50) if (server.requests.none { it.startsWith("requestMyPets ") }) Thread.sleep(100)
            assertTrue(server.requests.toString(), server.requests.any { it.startsWith("requestMyPets ") })
        } finally {
            server.stop()
            System.clearProperty(BaseNetApi.SERVER_PROPERTY)
        }
    }

    /** The system restarts the sticky pet service after killing it without an intent; the service takes it. */
    @Test
    fun restartedServiceTakesNoIntent() {
        val service: Service = Robolectric.setupService(PetService::class.java)
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
    }
}
