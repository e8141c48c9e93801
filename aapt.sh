#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project directory,
# after maven-dependency-plugin has copied every AAR dependency to target/aar/.
set -eu
T=target
mkdir -p $T/classes $T/generated-sources/r
S=; P=
for a in $T/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  # AAR code -> target/classes, so javac and the test JVM see it
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && S="$S -S $d/res"
  # an R class for every library that has resource symbols (its code reads them)
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
# app res first (wins); library res as overlays
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "${P#:}" \
  -F $T/resources.apk
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)

# TLS key for the school server's stand-in (stubs/), for the app's fixed host names
rm -f $T/test.jks
keytool -genkeypair -noprompt -keystore $T/test.jks -storepass changeit -keypass changeit \
  -alias portal -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.portal.example \
  -ext SAN=dns:www.portal.example,dns:www.school-portal.example,dns:portal.sample.example,dns:www.schoolapp.example,dns:www.school-app.example 2>/dev/null
