{
  "about": "Stand-in list of the app-promotion server, served by PromoServer on 127.0.0.1:18089",
  "success": "1",
  "video": [
    {"subcategory": "Voice Recorder", "subcategory_icon": "http://127.0.0.1:18089/icons/voice recorder.png",
     "vid_url": "https://play.google.com/store/apps/details?id=com.example.voicerecorder", "enabled_status": "yes"},
    {"subcategory": "Echo Mic", "subcategory_icon": "http://127.0.0.1:18089/icons/echo.png",
     "vid_url": "https://play.google.com/store/apps/details?id=com.example.echomic", "enabled_status": "yes"},
    {"subcategory": "Sound Meter", "subcategory_icon": "http://127.0.0.1:18089/icons/meter.png",
     "vid_url": "https://play.google.com/store/apps/details?id=com.example.soundmeter", "enabled_status": "yes"},
    {"subcategory": "Old Radio", "subcategory_icon": "http://127.0.0.1:18089/icons/radio.png",
     "vid_url": "https://play.google.com/store/apps/details?id=com.example.oldradio", "enabled_status": "no"}
  ]
}
