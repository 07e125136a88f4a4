#!/bin/sh
# Viewer for this machine (Xvfb, often root): opens a file or URL in Debian's Chromium. 002_edefter uses it as
# its "XML Uygulaması" setting (XML and HTML views; xslt from file: allowed) and as -Dedefter.tarayici (portal).
exec chromium --no-sandbox --allow-file-access-from-files "$@" >/dev/null 2>&1
