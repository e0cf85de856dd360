package com.jf.scan.fullspeed

import com.jf.scan.fullspeed.util.SXMmkvUtil
import org.junit.rules.ExternalResource
import stub.FSStubServer

/** Runs the stand-in server on a free port for each test, with the fs_base_url setting pointed at it. */
class StandInServer(private val newestVersion: String = "1.0.0") : ExternalResource() {

    lateinit var server: FSStubServer

    override fun before() {
        server = FSStubServer.start(0, newestVersion)
        SXMmkvUtil.set("fs_base_url", "http://localhost:${server.port()}/")
    }

    override fun after() = server.stop()
}
