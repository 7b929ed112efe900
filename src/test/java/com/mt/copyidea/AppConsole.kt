/*
 * A JUnit test under Robolectric, with native graphics, that drives the app one command at a time
 * through a Host. The public run() builds the Host, chooses a first activity and then feeds lines
 * to the private run(host, line) until input ends or "quit" is read. That method splits a line
 * into words, hands the command to the Host, and then prints the host's log, the activity in front
 * with any running services, and the screen. A failing command only prints its error, so the
 * session keeps going, and the Host is closed when the loop ends.
 */
package com.mt.copyidea

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

/**
 * The app's console: runs the app in Robolectric from its launcher activity (or from an activity
 * named with -Dconsole.start), prints what the screen shows after each command, and reads
 * commands from the file named by -Dconsole.script or from standard input. "help" lists them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppConsole {
    /**
     * trimIndent strips the common leading spaces, so "help" prints this text flush left.
     */
    private val help = """
        commands:
          show                          print the screen again
          tap <text>|#n                 tap what shows this text, or the n-th unlabeled tappable
          longtap <text>                long-press what shows this text
          toggle <text>                 tap the switch on the row that shows this text
          type <n|text> <words...>      type into field n (or the field showing text)
          back                          the back key
          wait <ms>                     let the app run
          shot <file.png>               save a screenshot
          start <Activity> [k=v ...]    start an activity as another app would (3L long, 3 int)
          service <Service> [k=v ...]   the system starts a service
          stopservice <Service>         the system stops a service
          copy <text>                   another app puts text on the clipboard
          broadcast <action> [k=v ...]  the system sends a broadcast to the app
          result ok|cancel [k=v ...]    the outside activity the app waits for answers
          server                        print what the stand-in keeps for the signed-in user
          later <minutes>               time passes: the clock jumps ahead (60 if not given)
          drag <x1> <y1> <x2> <y2>      a finger drags, in fractions of the screen (0.5 = middle)
          notifications                 what the status bar shows
          press <text>                  hold a finger on what shows this text (raw touch)
          swipe left|right <text>       draw a finger sideways across what shows this text
          remotetag <name> <texts...>   another device of the user tags new stickies; prints the tag id
          widget <stickyId>             the home-screen widget stores the sticky it shows
          overlay                       the user allows the app to draw over other apps
          otherapp                      the user switches to another app (a text field)
          tile                          the user taps the app's Quick Settings tile
          keyboard | hidekeyboard       the system shows / hides the app's keyboard on the field
          enablekeyboard                in the settings the user enables and picks the keyboard
          widget | widgettap <text>     the home screen updates the widget and shows it / the user taps it
          wechat <code>|cancel          WeChat answers the app's sign-in request
          selectcopy <text>             the user selects a shown text and picks Copy
          pull                          the user pulls the screen down
          toast                         print the toast shown last
          stored                        what the backend stand-in keeps: feedback, QR logins, the user
          quit
    """.trimIndent()

    @Test
    fun run() {
        // Building the Host points the stored base URL at its backend and starts the app's
        // providers before any activity runs.
        val host = Host()
        println("backend stand-in: ${host.backend.baseUrl()}")
        val script = System.getProperty("console.script")
        // An unset or empty console.script means commands are read from standard input.
        val input = if (script.isNullOrEmpty()) BufferedReader(InputStreamReader(System.`in`)) else File(script).bufferedReader()
        // console.start wins; otherwise LAUNCHER is used if the class loads, else the result is ""
        // and the hint below is printed.
        val first = System.getProperty("console.start").orEmpty()
            .ifEmpty { LAUNCHER.takeIf { runCatching { Class.forName(it) }.isSuccess }.orEmpty() }
        // The first start goes through run like a typed command, so it prints the first screen as
        // well.
        if (first.isNotEmpty()) run(host, "start $first") else println("no launcher yet: use start <Activity>")
        print("> ")
        while (true) {
            val line = input.readLine() ?: break
            // Script lines are echoed so the output reads as a transcript of commands and screens.
            if (script != null) println(line)
            // readLine returns null at the end of input, which ends the loop just as "quit" does;
            // trimming lets " quit " end it too.
            if (line.trim() == "quit") break
            if (line.isNotBlank()) run(host, line.trim())
            print("> ")
        }
        // close runs what is still posted to the main looper and stops the backend.
        host.close()
    }

    private fun run(host: Host, line: String) {
        // The line is non-blank and trimmed, so there is at least one word; a lone "" becomes an
        // empty command and is reported as unknown.
        val words = split(line)
        // args can be empty, and commands that read args[0] then throw IndexOutOfBoundsException,
        // which is printed below.
        val args = words.drop(1)
        try {
            when (words[0]) {
                "help" -> println(help)
                "show" -> {}
                "tap" -> host.tap(args.joinToString(" "))
                "longtap" -> host.longTap(args.joinToString(" "))
                "toggle" -> host.toggle(args.joinToString(" "))
                "type" -> host.type(args[0], args.drop(1).joinToString(" "))
                "back" -> host.back()
                "wait" -> host.settle(args.firstOrNull()?.toLong() ?: 1000)
                "shot" -> host.shot(args[0]).also { println("saved ${args[0]}") }
                "start" -> host.start(args[0], Host.parseExtras(args.drop(1)))
                "service" -> host.startService(args[0], Host.parseExtras(args.drop(1)))
                "stopservice" -> host.stopService(args[0])
                "copy" -> host.copy(args.joinToString(" "))
                "broadcast" -> host.broadcast(args[0], Host.parseExtras(args.drop(1)))
                "result" -> host.result(args[0] == "ok", Host.parseExtras(args.drop(1)))
                "stored" -> { // what the backend stand-in keeps from the app: feedback, QR logins, the user
                    (host.backend.feedback() + host.backend.qrLogins()).forEach(::println)
                    // Looks up the user by the token the app stored; when no user matches, nothing
                    // more is printed.
                    host.backend.userByToken(unnamed.UserPrefs(host.app).token)?.let { println("user ${it.phone}: nickname ${it.nickname}, ${it.stickies.size} stickies") }
                }
                "later" -> host.later(args.firstOrNull()?.toLong() ?: 60)
                "drag" -> host.drag(args[0].toFloat(), args[1].toFloat(), args[2].toFloat(), args[3].toFloat())
                "notifications" -> host.notifications().forEach { println("  (notification) $it") }
                "wechat" -> host.wechatReply(args[0], if (args[0] == "cancel") -2 else 0) // BaseResp.ErrCode: user cancel, ok
                "server" -> host.serverLines().forEach { println("  server: $it") }
                "press" -> host.press(args.joinToString(" "))
                "swipe" -> host.swipe(args.drop(1).joinToString(" "), args[0] == "right")
                "remotetag" -> host.remoteTag(args[0], args.drop(1)).let { fid ->
                    println("tag id: ${fid}L, sticky ids: " + args.drop(1).indices.joinToString(" ") { "${fid + 1 + it}L" })
                }
                "widget" -> if (args.isNotEmpty()) host.widgetStores(args[0].removeSuffix("L").toLong())
                    else host.updateWidget().also { host.widget().forEach(::println) } // no sticky id
                "overlay" -> host.grantOverlay()
                "otherapp" -> host.otherApp()
                "tile" -> host.tapTile().also { println("tile: " + if (host.tileState() == 2) "on" else "off") }
                "keyboard" -> host.showKeyboard()
                "hidekeyboard" -> host.hideKeyboard().also { host.settle(200) }
                "enablekeyboard" -> host.enableKeyboard()
                "widgettap" -> host.tapWidget(args.joinToString(" "))
                "selectcopy" -> host.selectAndCopy(args.joinToString(" "))
                "pull" -> host.pullDown()
                "toast" -> println("toast: ${host.toast()}")
                else -> println("unknown command: ${words[0]} (help lists them)")
            }
        } catch (e: Throwable) {
            // Catches Throwable, so a failed lookup such as first() finding nothing prints its
            // class and message, and the screen is still shown.
            println("! ${e.javaClass.simpleName}: ${e.message}")
        }
        host.log.forEach(::println)
        // Clearing after printing means each command shows only the log lines it produced.
        host.log.clear()
        // For example, with one service "a.b.CService" running over MainActivity, this prints "==
        // MainActivity | services: CService".
        println("== ${host.activity?.javaClass?.simpleName ?: "(no activity)"}" +
            (host.services.keys.takeIf { it.isNotEmpty() }?.joinToString(", ", " | services: ") { it.substringAfterLast('.') } ?: ""))
        // Each screen line is indented by two spaces under the header.
        host.screen().forEach { println("  $it") }
    }

    /** Splits a command line into words; "quoted words" stay one. */
    private fun split(line: String): List<String> =
        Regex("\"([^\"]*)\"|(\\S+)").findAll(line).map { it.groups[1]?.value ?: it.value }.toList()

    companion object {
        // Loaded by name at startup, so the console still runs when this class is absent and asks
        // for a start command instead.
        const val LAUNCHER = "com.mt.copyidea.view.activity.common.SplashActivity"
    }
}
