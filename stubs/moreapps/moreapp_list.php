{"data":[
{"name":"Photo Frames","icon":"http://localhost:8080/icon1.png","applink":"market://details?id=com.example.photoframes"},
{"name":"Sticker Camera","icon":"http://localhost:8080/icon2.png","applink":"market://details?id=com.example.stickercamera"},
{"name":"Face Changer","icon":"http://localhost:8080/icon3.png","applink":"market://details?id=com.example.facechanger"}
]}
