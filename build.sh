#!/bin/bash
set -e
cd target
a=androidx c=$a.compose l=$a.lifecycle:lifecycle
printf '%s\n' {$c.{ui:ui{,-geometry,-graphics,-text,-unit,-util,-test,-test-junit4},foundation:foundation{,-layout},animation:animation{,-core},runtime:runtime{,-saveable},material:material-ripple}-android:1.7.6,$c.material3:material3-android:1.3.1,$a.activity:activity{,-compose}:1.9.3,$l-{runtime,runtime-compose,viewmodel,viewmodel-compose}-android:2.8.7,$l-viewmodel-savedstate:2.8.7,$a.core:core{,-ktx}:1.13.1,$a.savedstate:savedstate:1.2.1,$a.arch.core:core-runtime:2.2.0,$a.tracing:tracing:1.2.0,$a.emoji2:emoji2:1.3.0,$a.customview:customview-poolingcontainer:1.0.0,$a.test{:core:1.7.0,:monitor:1.8.0,.ext:junit:1.3.0,.espresso:espresso-{core,idling-resource}:3.7.0}}:aar \
 $a.collection:collection-jvm:1.4.4 $a.arch.core:core-common:2.2.0 $l-common-jvm:2.8.7 org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.10.1 org.hamcrest:hamcrest-library:1.3 |
 xargs -P2 -I@ mvn -q dependency:copy -Dartifact=@ -DoutputDirectory=aar
mkdir -p r x
for f in aar/*; do unzip -qo $f -d x/${f:4}; done
for f in aar/*.jar x/*/classes.jar; do unzip -qo $f -d classes; done
sed -i 's/<id name=/<item type="id" name=/; s/"android:lStar"/"android_lStar" format="float"/' x/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf -- '-S %s ' x/*/res) -J r -F app.apk \
 -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(grep -ho 'package="[^"]*' x/*/AndroidManifest.xml | cut -c10- | paste -sd:)
javac -d classes $(find r -name R.java)
