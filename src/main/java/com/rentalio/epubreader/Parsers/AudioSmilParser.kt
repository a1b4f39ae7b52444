/*
 * Parses a SMIL media-overlay file with SAX, turning each par element's text and audio children
 * into an AudioVO and a timed AudioSyncWordInfo. Elements arrive through startElement in document
 * order: par creates fresh objects, text fills the chapter source and word id, and audio completes
 * the pair and publishes it. Results go into lists and a map on the SDKManager singleton, which
 * group consecutive clips by audio source. parseFile returns only the last par's AudioVO, and
 * because the instance fields carry state between callbacks, a par must come before its text and
 * audio.
 */
package com.rentalio.epubreader.Parsers

import com.rentalio.commons.datamodel.AudioSyncWordInfo
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.datamodel.AudioVO
import com.rentalio.epubreader.Utility.DebugLogger
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.StringReader
import java.util.LinkedList
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class AudioSmilParser : DefaultHandler() {
    private var currentElement: String? = null
    private var currentAudio: AudioVO? = null
    /**
     * Source of the clip group being filled; it starts empty so the first audio element claims it.
     */
    private var currentAudioSrc = ""
    private var currentSyncWord: AudioSyncWordInfo? = null
    /**
     * Registers this object as content handler and entity resolver, so all callbacks land here and
     * external entities resolve to empty input; returns null if the file has no par.
     */
    @Throws(IOException::class, SAXException::class, ParserConfigurationException::class)
    fun parseFile(filepath: String): AudioVO? {
        val factory = SAXParserFactory.newInstance()
        val saxParser = factory.newSAXParser()
        val xmlReader = saxParser.xmlReader
        xmlReader.contentHandler = this
        xmlReader.entityResolver = this
        xmlReader.parse(InputSource(FileReader(File(filepath))))
        return currentAudio
    }

    /**
     * Converts a SMIL clock value to seconds: "1500ms" gives 1.5, "2min" gives 120, "0.5h" gives
     * 1800 and "3.2s" gives 3.2. The ms test must come before the s test, or "1500ms" would reach
     * dropLast(1) and fail to parse; non-numeric input throws NumberFormatException.
     */
    private fun parseClockValue(value: String): Float {
        val v = value.trim()
        return when {
            v.endsWith("ms") -> v.dropLast(2).toFloat() / 1000f
            v.endsWith("min") -> v.dropLast(3).toFloat() * 60f
            v.endsWith("h") -> v.dropLast(1).toFloat() * 3600f
            v.endsWith("s") -> v.dropLast(1).toFloat()
            // Colon forms fold left to right in base 60, so "1:02:03.5" becomes (1*60+2)*60+3.5 =
            // 3723.5.
            v.contains(":") -> v.split(":").fold(0f) { acc, part -> acc * 60f + part.toFloat() }
            else -> v.toFloat()
        }
    }

    // External entities and DTDs are never fetched while parsing
    @Throws(IOException::class, SAXException::class)
    override fun resolveEntity(publicId: String?, systemId: String?): InputSource {
        return InputSource(StringReader(""))
    }

    @Throws(SAXException::class)
    override fun characters(data: CharArray, start: Int, length: Int) {
        val sb = StringBuffer()
        var i = start
        val to = start + length
        while (i < to) {
            sb.append(data[i])
            i++
        }
    }

    @Throws(SAXException::class)
    override fun endDocument() {
        super.endDocument()
        DebugLogger.getInstance().debug("EpubReader", "[CALLBACK] endDocument()")
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        DebugLogger.getInstance().debug("EpubReader", "void endElement(uri:$uri, localName:$localName, qName:$qName)")
        // Clears the current element only when its own closing tag arrives, so end tags with other
        // names leave it alone.
        if (currentElement.equals(localName, ignoreCase = true)) currentElement = ""
    }

    @Throws(SAXException::class)
    override fun startDocument() {
        super.startDocument()
        DebugLogger.getInstance().debug("EpubReader", "[CALLBACK]  startDocument()")
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        currentElement = localName
        var isAudioTag = false
        if ("par".equals(currentElement, ignoreCase = true)) {
            // Each par starts a new AudioVO and sync record, so objects already added to the
            // shared lists are not overwritten.
            currentAudio = AudioVO()
            currentSyncWord = AudioSyncWordInfo()
            // Creates the grouping list on first use, so the size check in the audio step never
            // sees null.
            if (SDKManager.getInstance().audioSyncSrcList == null) {
                SDKManager.getInstance().audioSyncSrcList = LinkedList()
            }
            val `val` = attributes.getValue("id")
            currentAudio!!.id = `val`
        } else if ("text".equals(currentElement, ignoreCase = true)) {
            val `val` = attributes.getValue("src")

            if (`val`.isNotEmpty()) {
                // For a src like "chapter1.xhtml#w12", chapSrc becomes "chapter1.xhtml" and wordId
                // becomes "w12".
                if (`val`.split("#").toTypedArray().isNotEmpty()) {
                    var temArray: Array<String?> = `val`.split("#").toTypedArray()
                    var wordId = temArray.get(1)

                    temArray = `val`.split("#").toTypedArray()
                    currentAudio!!.chapSrc = temArray.get(0)
                    currentAudio!!.wordId = wordId
                }
            }
        } else if ("audio".equals(currentElement, ignoreCase = true)) {
            isAudioTag = true
            val clipBegin = attributes.getValue("clipBegin")
            val clipEnd = attributes.getValue("clipEnd")
            val `val` = attributes.getValue("src")
            currentAudio!!.clipBegin = clipBegin
            currentAudio!!.clipEnd = clipEnd
            if (`val`.isNotEmpty()) {
                // Keeps only the text after the last "../", so "../audio/ch1.mp3" is stored as
                // "audio/ch1.mp3".
                currentAudio!!.audioSrc = `val`.substringAfterLast("../")

                // Only the first non-empty audio src seeds currentAudioSrc; later changes happen
                // in the grouping step.
                if (currentAudioSrc.isEmpty()) {
                    currentAudioSrc = `val`.substringAfterLast("../")
                }
            }
        }
        if (isAudioTag) {
            SDKManager.getInstance().audioVOS.add(currentAudio)
            // Clip times are stored in seconds, and the word id and source come from the text and
            // audio elements of the same par.
            currentSyncWord!!.startPoint = parseClockValue(currentAudio!!.clipBegin)
            currentSyncWord!!.endPoint = parseClockValue(currentAudio!!.clipEnd)
            currentSyncWord!!.wordId = currentAudio!!.wordId
            currentSyncWord!!.audioSrc = currentAudio!!.audioSrc
            SDKManager.getInstance().audioSyncWordInfosList.add(currentSyncWord)
            // While the current group list is still empty, this clip opens it and its source is
            // recorded in allaudioSrcList.
            if (null != SDKManager.getInstance().audioSyncSrcList && SDKManager.getInstance().audioSyncSrcList.size == 0) {
                SDKManager.getInstance().audioSyncSrcList.add(currentSyncWord)
                SDKManager.getInstance().allaudioSrcList.add(currentAudio!!.audioSrc)
            }
            // Clips with the current source join the same list, and the map entry holds that list
            // object, so later additions show through the map.
            if (currentAudioSrc.equals(currentAudio!!.audioSrc, ignoreCase = true)) {
                SDKManager.getInstance().audioSyncSrcList.add(currentSyncWord)
                SDKManager.getInstance().audioSyncSrcMap[currentAudio!!.audioSrc] = SDKManager.getInstance().audioSyncSrcList
            } else {
                // A new source switches groups: a fresh list replaces audioSyncSrcList, is mapped
                // under the new source, and the source is appended to allaudioSrcList. For sources
                // a, a, b, the a clips stay under a and b gets its own list.
                currentAudioSrc = currentAudio!!.audioSrc
                SDKManager.getInstance().audioSyncSrcList = LinkedList()
                SDKManager.getInstance().audioSyncSrcList.add(currentSyncWord)
                SDKManager.getInstance().audioSyncSrcMap[currentAudio!!.audioSrc] = SDKManager.getInstance().audioSyncSrcList
                SDKManager.getInstance().allaudioSrcList.add(currentAudio!!.audioSrc)
            }
        }
    }
}
